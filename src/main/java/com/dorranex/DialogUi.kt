/*
 * Restyles an AlertDialog's standard buttons with white text. Buttons -1 and -3 get the danger
 * colour and -2 gets defaultAction. It then makes their parent a horizontal row where each button
 * has width 0 and weight 1, so the buttons share the width equally. If no button exists or the
 * parent is not a LinearLayout, it returns early.
 */
package com.dorranex

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog

// Colours the dialog buttons and lays them out in one row of equal width
object DialogUi {
    fun style(d: AlertDialog) {
        // margin is 4 dp in pixels, truncated. At density 2.75 that is 11 px on each side of every
        // button.
        val margin = (4 * d.context.resources.displayMetrics.density).toInt()
        val danger = AppTheme.red
        val defaultAction = AppTheme.blue

        val positive = d.getButton(DialogInterface.BUTTON_POSITIVE)
        val neutral = d.getButton(DialogInterface.BUTTON_NEUTRAL)
        val negative = d.getButton(DialogInterface.BUTTON_NEGATIVE)
        if (positive != null) { positive.setTextColor(0xFFFFFFFF.toInt()); positive.setBackgroundColor(danger) }
        if (neutral != null) { neutral.setTextColor(0xFFFFFFFF.toInt()); neutral.setBackgroundColor(danger) }
        if (negative != null) { negative.setTextColor(0xFFFFFFFF.toInt()); negative.setBackgroundColor(defaultAction) }
        val first = positive ?: negative ?: neutral ?: return
        val row = first.parent as? LinearLayout ?: return
        row.orientation = LinearLayout.HORIZONTAL
        for (i in 0 until row.childCount) {
            val v = row.getChildAt(i)
            // Non-button children such as spacers are hidden so the weights are shared by the
            // buttons alone.
            if (v !is Button) v.visibility = View.GONE
        }
        for (b in listOf(neutral, negative, positive)) {
            val lp = b?.layoutParams as? LinearLayout.LayoutParams ?: continue
            lp.width = 0
            lp.weight = 1f
            lp.setMarginStart(margin)
            lp.setMarginEnd(margin)
            b?.layoutParams = lp
        }
        row.requestLayout()
    }
}
