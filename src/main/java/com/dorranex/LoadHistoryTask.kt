/*
 * Reads the spectrum history over the USB serial port with no-op callbacks, then passes the
 * records to the activity's history UI on the main thread.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.loadHistoryTask(port: UsbSerialPort, activity: ChannelEditorActivity) {
    val recs = K1Protocol(port) { }.readSpectrumHistory { Unit }
    withContext(Dispatchers.Main) {
        activity.loadHistoryUi(recs)
    }
}
