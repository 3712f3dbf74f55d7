/*
 * Maps one bank's erase progress onto a shared progress bar, offset by the bank index.
 */
package com.dorranex

internal class EraseAppBankProgress(private val activity: ChannelEditorActivity, private val bank: Int): (Int,Int)->Unit {
    override fun invoke(done: Int, total: Int) {
        // A zero total gives 0%. For example, bank 2 at 30 of 60 shows 2*100+50=250.
        val percent=if(total>0) done*100/total else 0
        // Each bank takes 100 steps of the progress bar
        activity.mainHandler.post { activity.progressBar.progress=bank*100+percent }
    }
}
