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
    val k = K1Protocol(port,
        { n: String -> log(n) },
    )
    k.setReconnectFn { waitForRadioReconnect() }  // ждем переподключения
    // Throws if configData is null; the reboot follows only a write that returned normally.
    k.writeConfiguration(configData!!, progress).also { k.rebootRadio() }
    withContext(Dispatchers.Main) {
        line3(s("КОНФИГУРАЦИЯ ЗАПИСАНА. ПЕРЕЗАГРУЗКА...", "CONFIG WRITTEN. REBOOTING..."), true)
    }
}
