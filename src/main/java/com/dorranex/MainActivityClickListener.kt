/*
 * Sends a view click to one of two MainActivity firmware handlers with the stored path and ref:
 * mode 0 selects Su75, any other mode Ka52m.
 */
package com.dorranex

class MainActivityClickListener(
    val activity: MainActivity,
    val path: String,
    val ref: kotlin.jvm.internal.Ref.ObjectRef<*>,
    val mode: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> MainActivity.onSu75FirmwareClicked(activity, path, ref, view)
            else -> MainActivity.handleKa52mFirmwareClick(activity, path, ref, view)
        }
    }
}
