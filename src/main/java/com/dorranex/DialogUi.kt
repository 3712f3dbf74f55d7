/*
 * Restyles an AlertDialog's standard buttons with white text. Buttons -1 and -3 get the danger
 * colour and -2 gets defaultAction. It then makes their parent a horizontal row where each button
 * has width 0 and weight 1, so the buttons share the width equally. If no button exists or the
 * parent is not a LinearLayout, it returns early.
 */
package com.dorranex

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog

// Colours the dialog buttons and lays them out in one row of equal width
object DialogUi {
    fun style(d: AlertDialog) {
        // pad16 is 4 dp in pixels, truncated. At density 2.75 that is 11 px on each side of every
        // button.
        val pad16 = (4 * d.context.resources.displayMetrics.density).toInt()
        val danger = 0xFFC40000.toInt()
        val defaultAction = 0xFF0980AB.toInt()

        val p = d.getButton(-1)
        val n = d.getButton(-3)
        val nu = d.getButton(-2)
        if (p != null) { p.setTextColor(0xFFFFFFFF.toInt()); p.setBackgroundColor(danger) }
        if (n != null) { n.setTextColor(0xFFFFFFFF.toInt()); n.setBackgroundColor(danger) }
        if (nu != null) { nu.setTextColor(0xFFFFFFFF.toInt()); nu.setBackgroundColor(defaultAction) }
        val first = p ?: nu ?: n ?: return
        val row = first.parent as? LinearLayout ?: return
        row.orientation = LinearLayout.HORIZONTAL
        for (i in 0 until row.childCount) {
            val v = row.getChildAt(i)
            // Non-button children such as spacers are hidden so the weights are shared by the
            // buttons alone.
            if (v !is Button) v.visibility = View.GONE
        }
        for (b in listOf(n, nu, p)) {
            val lp = b?.layoutParams as? LinearLayout.LayoutParams ?: continue
            lp.width = 0
            lp.weight = 1f
            lp.setMarginStart(pad16)
            lp.setMarginEnd(pad16)
            b?.layoutParams = lp
        }
        row.requestLayout()
    }
}
