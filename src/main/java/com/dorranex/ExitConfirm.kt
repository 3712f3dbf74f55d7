/*
 * Builds a yes/no exit dialog in code and hooks it to the back button. install registers a back
 * callback that first lets the screen consume the press through handled, then calls ask with the
 * current language. ask keeps the shown dialog in a single field so repeated back presses never
 * stack copies. Outside taps close the dialog quietly, while other cancels confirm the exit.
 */
package com.dorranex

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Ref

private const val C_BLUE = -16154453
private const val C_RED = -3932160

// Confirmation dialog shown before leaving an activity
object ExitConfirm {
    /**
     * This is one field shared by every activity, and it keeps the last dialog shown, whichever
     * activity created it.
     */
    private var dialog: AlertDialog? = null

    // Shows the exit question unless it is already on screen
    fun ask(activity: AppCompatActivity, ru: Boolean, onYes: () -> Unit = { activity.finish() }) {
        if (dialog?.isShowing == true || activity.isFinishing) return
        val density = activity.resources.displayMetrics.density
        val box = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(px(density, 20), px(density, 20), px(density, 20), px(density, 16))
        }
        box.addView(TextView(activity).apply {
            text = if (ru) "ТОЧНО ВЫЙТИ?" else "REALLY EXIT?"
            gravity = Gravity.CENTER
            setTextSize(18f)
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(activity, R.color.c_text_main))
        })
        val row = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { topMargin = px(density, 18) }
        }
        // box is the same object handed to the builder, so the row added to it after create() still
        // shows in the dialog. The buttons are made afterwards because their clicks need alert.
        val alert = AlertDialog.Builder(activity).setView(box).setCancelable(true).create()
        val outsideTap = Ref.BooleanRef()
        alert.setCanceledOnTouchOutside(true)
        alert.window?.decorView?.setOnTouchListener(TouchDispatcher(0, outsideTap))
        // An outside tap only closes the dialog; any other cancel confirms the exit
        alert.setOnCancelListener { if (outsideTap.element) outsideTap.element = false else onYes() }
        // dismiss does not fire the cancel listener, so YES runs onYes only through this click.
        row.addView(mkBtn(activity, density, if (ru) "ДА" else "YES", C_BLUE, false) { alert.dismiss(); onYes() })
        row.addView(mkBtn(activity, density, if (ru) "НЕТ" else "NO", C_RED, true) { alert.dismiss() })
        box.addView(row)
        alert.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_theme)
        dialog = alert
        // A screen destroyed with the question open (a rotation, say) dismisses and drops it, so
        // its successor can ask again and the old screen is not held.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, e ->
            if (e == Lifecycle.Event.ON_DESTROY) { alert.dismiss(); if (dialog === alert) dialog = null }
        })
        alert.show()
    }

    fun install(
        activity: AppCompatActivity,
        isRu: () -> Boolean,
        handled: () -> Boolean = { false },
        onYes: () -> Unit = { activity.finish() }
    ) {
        activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // If handled returns true, the press is swallowed. isRu is read on each press, so
                // a language switch is picked up.
                if (handled()) return
                ask(activity, isRu(), onYes)
            }
        })
    }

    // Compact button taking an equal share of the row's width
    private fun mkBtn(activity: AppCompatActivity, density: Float, label: String, color: Int, withMargin: Boolean, onClick: () -> Unit) =
        MaterialButton(activity, null).apply {
            text = label
            isAllCaps = true
            textSize = 12f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(-1)
            backgroundTintList = ColorStateList.valueOf(color)
            cornerRadius = px(density, 6)
            // Zeroed insets and minimum sizes let the 34 dp height and equal weights apply instead
            // of MaterialButton's defaults.
            insetTop = 0
            insetBottom = 0
            minWidth = 0
            minimumWidth = 0
            minHeight = 0
            minimumHeight = 0
            stateListAnimator = null
            layoutParams = LinearLayout.LayoutParams(0, px(density, 34), 1f).apply {
                // Only the second button gets a 12 dp start margin, which makes the gap between
                // YES and NO.
                if (withMargin) setMarginStart(px(density, 12))
            }
            setOnClickListener(ExitConfirmClickListener(onClick, 3))
        }

    @JvmStatic fun onButtonClick(onClick: () -> Unit, v: View) { onClick() }

    // A touch outside the dialog bounds marks the following cancel as an outside tap
    @JvmStatic fun onOutsideTouch(outsideTap: Ref.BooleanRef, v: View, e: MotionEvent): Boolean {
        if (e.x < 0 || e.y < 0 || e.x > v.width || e.y > v.height) outsideTap.element = true
        return false
    }

    /**
     * The result truncates toward zero. For example, 34 dp at density 2.625 is 89.25, so it gives
     * 89 px.
     */
    private fun px(density: Float, dp: Int): Int = (dp * density).toInt()
}
