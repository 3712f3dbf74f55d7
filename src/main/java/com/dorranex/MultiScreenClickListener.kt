/*
 * Shares one click listener across three screens, with mode choosing the handler and the type that
 * target is cast to.
 */
package com.dorranex

class MultiScreenClickListener(
    val mode: Int,
    val target: Any?
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        // Any mode other than 0 or 1 means the Instruction back button.
        when (mode) {
            0 -> ChannelEditorActivity.onAppsCloseClick(target as kotlin.jvm.internal.Ref.ObjectRef<*>, view)
            1 -> FreqMapActivity.onBackClick(target as FreqMapActivity, view)
            else -> InstructionActivity.onBackClick(target as InstructionActivity, view)
        }
    }
}
