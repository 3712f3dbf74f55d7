/*
 * Same flow as writeCalibTask but for configData, ending with a status line instead of marking the
 * connection closed.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.writeConfigTask(
    port: UsbSerialPort,
    progress: (Int, Int) -> Unit,
) {
    val protocol = K1Protocol(port,
        { msg: String -> log(msg) },
    )
    protocol.setReconnectFn { waitForRadioReconnect() }  // ждем переподключения
    // Throws if configData is null; the reboot follows only a write that returned normally.
    protocol.writeConfiguration(configData!!, progress).also { protocol.rebootRadio() }
    withContext(Dispatchers.Main) {
        line3(s("КОНФИГУРАЦИЯ ЗАПИСАНА. ПЕРЕЗАГРУЗКА...", "CONFIG WRITTEN. REBOOTING..."), true)
    }
}
