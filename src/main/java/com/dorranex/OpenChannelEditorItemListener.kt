/*
 * Reacts to a choice on the modulation spinner by having the activity rebuild the bandwidth
 * spinner's options for that mode, forwarding every per-mode bandwidth list.
 */
package com.dorranex

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import kotlin.jvm.internal.Ref

class OpenChannelEditorItemListener(val suppressModeListener: Ref.BooleanRef, val modulations: Array<String>, val activity: ChannelEditorActivity, val bwSSB_KA50: Array<String>, val bwCW_KA50: Array<String>, val bwFM_KA50: Array<String>, val bwFixed: Array<String>, val bwStd: Array<String>, val spBw: Spinner) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // While the shared flag is set, selections are ignored, so the caller can set the mode
        // spinner itself without resetting the bandwidth choices.
        if (suppressModeListener.element) return
        // position indexes modulations directly, so the array must match the spinner's item order.
        val newVal = modulations[position]
        activity.openChannelEditorUpdateBwAdapter(bwSSB_KA50, bwCW_KA50, bwFM_KA50, bwFixed, bwStd, spBw, newVal)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
