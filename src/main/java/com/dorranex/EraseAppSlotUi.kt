/*
 * Erases one app slot on the device, posting progress to the main thread, then relabels its button
 * and reports the outcome through status.
 */
package com.dorranex

import android.view.View
import android.widget.Button
import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChannelEditorActivity.eraseAppSlotUi(
    btn: Button, slot: Int, port: UsbSerialPort) {

    try {
        withContext(Dispatchers.IO) {
            val proto = K1Protocol(port){}
            proto.helloHandshake()
            proto.eraseAppSlot(slot){done,total->mainHandler.post(ChannelSlotIntRunnable(this@eraseAppSlotUi,done,total,1))}
        }
        // Reached only if the handshake and erase finished without throwing; an exception skips
        // the relabel and is reported instead.
        btn.setText(appSlotEmptyLabel(slot))
        status(s("\u2713 \u0421\u043B\u043E\u0442 ${slot+1} \u043E\u0447\u0438\u0449\u0435\u043D","\u2713 Slot ${slot+1} cleared"))
    } catch(e:Exception) { status(s("\u041E\u0448\u0438\u0431\u043A\u0430 \u043E\u0447\u0438\u0441\u0442\u043A\u0438: ","Erase error: ")+(e.message?:""),true) } finally { progressBar.visibility=View.GONE }
}
