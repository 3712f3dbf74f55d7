/*
 * Wipes the device memory over the given port, forwarding progress, then shows a success line on
 * the main thread.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun doErase(activity: MainActivity, port: UsbSerialPort, progress: (Int, Int) -> Unit) {
    K1Protocol(port, activity::log).cleanMemory { cur, total -> progress(cur, total) }
    withContext(Dispatchers.Main) {
        activity.line3(activity.s("ПАМЯТЬ ОЧИЩЕНА!", "MEMORY CLEANED!"), true)
    }
}
