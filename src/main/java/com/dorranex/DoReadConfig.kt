/*
 * Reads the radio configuration over a USB serial port, stores the result on the activity, then
 * applies it on the main thread.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DoReadConfig(
    private val port: UsbSerialPort,
    private val activity: MainActivity,
) : suspend ((Int, Int) -> Unit) -> Unit {
    override suspend operator fun invoke(progress: (Int, Int) -> Unit) {
        val protocol = K1Protocol(port, DoReadConfigLog(activity))
        // Registered before readConfiguration starts, so the protocol already has the reconnect
        // hook for the whole read.
        protocol.setReconnectFn(DoReadConfigReconnect(activity)::invoke)
        val data = protocol.readConfiguration(DoReadConfigProgress(progress)::invoke)
        activity.configData = data
        // By this point configData is already set, and only applyReadConfig runs on
        // Dispatchers.Main.
        withContext(Dispatchers.Main) {
            activity.applyReadConfig(data)
        }
    }
}
