/*
 * Forwards each touch to one of two static handlers, casting target to the type that handler
 * needs; a target of the wrong type throws ClassCastException on touch.
 */
package com.dorranex

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

// Routes the touch event to the handler selected by mode
class TouchDispatcher(val mode: Int, val target: Any?) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (mode) {
            0 -> ExitConfirm.onOutsideTouch(target as Ref.BooleanRef, view, event)
            else -> MorseTableActivity.onFieldTouch(target as MorseTableActivity, view, event)
        }
    }
}
