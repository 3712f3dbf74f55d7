/*
 * Reacts to a choice on the modulation spinner in the multi-edit dialog by having the activity
 * rebuild the bandwidth options for that mode, forwarding SKIP with the per-mode bandwidth lists.
 */
package com.dorranex

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import kotlin.jvm.internal.Ref

class OpenMultiEditDialogItemListener(val suppressModeListener: Ref.BooleanRef, val modulations: Array<String>, val activity: ChannelEditorActivity, val SKIP: String, val bwSSB_KA50: Array<String>, val bwCW_KA50: Array<String>, val bwFM_KA50: Array<String>, val bwFixed: Array<String>, val bwStd: Array<String>, val spBw: Spinner) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // While the shared flag is set, selections are ignored, so the dialog can set the mode
        // spinner itself without resetting the bandwidth choices.
        if (suppressModeListener.element) return
        // position must line up with the modulations array order.
        val newVal = modulations[position]
        activity.openMultiEditDialogUpdateBwAdapter(SKIP, bwSSB_KA50, bwCW_KA50, bwFM_KA50, bwFixed, bwStd, spBw, newVal)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
