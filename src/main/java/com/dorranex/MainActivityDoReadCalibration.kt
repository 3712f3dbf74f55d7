/*
 * Reads calibration data and stores it in activity.calibData. On the main thread it then shows the
 * byte count and offers a timestamped save.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun doReadCalibration(activity: MainActivity, port: UsbSerialPort, progress: (Int, Int) -> Unit) {
    val protocol = K1Protocol(port, activity::log)
    // Gives the protocol a way to wait for reconnection during the read.
    protocol.setReconnectFn { activity.waitForRadioReconnect() }
    val data = protocol.readCalibration { cur, total -> progress(cur, total) }
    activity.calibData = data
    withContext(Dispatchers.Main) {
        activity.line3(activity.s("КАЛИБРОВКИ СЧИТАНЫ — ${data.size} байт", "CALIBRATION READ — ${data.size} bytes"), true)
        activity.showSaveDialog(activity.s("calib_${activity.timestamp()}.dat", "calib_${activity.timestamp()}.dat"), data)
    }
}
