/*
 * Erases the six app slots of one bank on the device, then relabels their buttons and reports
 * success or the error through status; the progress bar is hidden on either outcome.
 */
package com.dorranex

import android.view.View
import android.widget.Button
import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChannelEditorActivity.eraseAppBankUi(
    slotBtns: Array<Button?>, bank: Int, port: UsbSerialPort) {

    try {
        withContext(Dispatchers.IO) {
            val proto = K1Protocol(port){}
            // Slots are bank*6 to bank*6+5, so bank 1 erases slots 6 to 11; with total 100, slot
            // index 2 at done 50 shows 250 of 600.
            proto.helloHandshake()
            // each bank holds 6 slots; progress covers the whole bank
            for (i in 0..5) { val slot=bank*6+i; proto.eraseAppSlot(slot){done,total->mainHandler.post(ChannelSlotIntRunnable(this@eraseAppBankUi,i*total+done,6*total,0))} }
        }
        // Runs only after every erase succeeded; slotBtns is indexed by absolute slot and null
        // entries are skipped.
        for (i in 0..5) { val slot = bank*6+i; slotBtns[slot]?.setText(appSlotEmptyLabel(slot)) }
        status(s("\u2713 \u0411\u043B\u043E\u043A ${bank+1} \u043E\u0447\u0438\u0449\u0435\u043D","\u2713 Block ${bank+1} cleared"))
    } catch(e:Exception) { status(s("\u041E\u0448\u0438\u0431\u043A\u0430 \u043E\u0447\u0438\u0441\u0442\u043A\u0438: ","Erase error: ")+(e.message?:""),true) } finally { progressBar.visibility=View.GONE }
}
