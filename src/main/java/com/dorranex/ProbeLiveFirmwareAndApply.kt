/*
 * Runs the firmware handshake in a coroutine on Dispatchers.IO within lifecycleScope, then hands
 * the result to applyLiveFirmware on the main thread. Any exception becomes null, which
 * applyLiveFirmware treats the same as no reply.
 */
package com.dorranex

import androidx.lifecycle.lifecycleScope
import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Lightweight firmware probe after (re-)connect; the result is applied on
// the main thread.
//
// With [reportNoResponse]=true a failed probe shows an error in the
// status bar.
internal fun ChannelEditorActivity.probeLiveFirmwareAndApply(port: UsbSerialPort, reportNoResponse: Boolean = false) {
    lifecycleScope.launch(Dispatchers.IO) {
        val fw = try {
            K1Protocol(port) { }.quickHelloRetry(5)
        } catch (_: Exception) { null }
        // Switching to Main is needed because applyLiveFirmware updates views and the status bar.
        withContext(Dispatchers.Main) { applyLiveFirmware(fw, reportNoResponse) }
    }
}
