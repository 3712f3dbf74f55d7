/*
 * Writes the calibration to the radio, reboots it, then marks the app disconnected on the main
 * thread.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Записать калибровку в рацию и перезагрузить её.
 */
suspend fun MainActivity.writeCalibTask(
    port: UsbSerialPort,
    progress: (Int, Int) -> Unit,
) {
    val protocol = K1Protocol(port,
        { msg: String -> log(msg) },
    )
    protocol.setReconnectFn { waitForRadioReconnect() }  // ждем переподключения
    // Throws if calibData is null; the reboot runs only after the write returns without throwing.
    protocol.writeCalibration(calibData!!, progress).also { protocol.rebootRadio() }
    withContext(Dispatchers.Main) { setConnected(false); updateConnBtn() }
}
