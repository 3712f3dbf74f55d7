/*
 * Sends a view click to a MainActivity manual handler with the stored ref: mode 0 selects Su75,
 * any other mode Ka52m.
 */
package com.dorranex

class MainActivitySecondaryClickListener(
    val ref: kotlin.jvm.internal.Ref.ObjectRef<*>,
    val activity: MainActivity,
    val mode: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> MainActivity.onSu75ManualClicked(ref, activity, view)
            else -> MainActivity.onKa52mManualClicked(ref, activity, view)
        }
    }
}
