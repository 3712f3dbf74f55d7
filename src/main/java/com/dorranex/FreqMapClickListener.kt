/*
 * Click listener that passes the clicked view and all stored references to one of three static
 * FreqMapActivity handlers; mode 0 and 1 select the first two, and any other value selects the
 * third.
 */
package com.dorranex

import android.view.View
import android.widget.Button
import kotlin.jvm.internal.Ref

// Routes the click to the FreqMapActivity handler selected by mode
class FreqMapClickListener(
    val owner: Ref.BooleanRef,
    val button: Button,
    val activity: FreqMapActivity,
    val firstRef: Ref.BooleanRef,
    val secondRef: Ref.BooleanRef,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> FreqMapActivity.onHfClick(owner, button, activity, firstRef, secondRef, view)
            1 -> FreqMapActivity.onVhfClick(owner, button, activity, firstRef, secondRef, view)
            else -> FreqMapActivity.onUhfClick(owner, button, activity, firstRef, secondRef, view)
        }
    }
}
