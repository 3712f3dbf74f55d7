/*
 * Shows the code string on the UI thread, then scrolls sideways so the end of the line stays
 * visible.
 */
package com.dorranex

/** Callback for the Morse code text: on the UI thread it sets tvCode's text
 *  to [code], then scrolls tvCode horizontally to the end of its line. */
class CodeTextCallback(private val activity: MorseTableActivity) : (String) -> Unit {
    override fun invoke(code: String) {
        activity.runOnUiThread(MorseTableStartRunnable(activity, code, 1))
    }

    companion object {
        fun updateCode(activity: MorseTableActivity, code: String) {
            activity.tvCode.text = code
            // Post the scroll so the TextView's layout is available
            // before its line width is read.
            activity.tvCode.post(MorseTableRunnable(activity, 1))
        }

        fun scrollCodeToEnd(activity: MorseTableActivity) {
            val layout = activity.tvCode.layout ?: return
            val scrollRight = layout.getLineWidth(0).toInt() -
                activity.tvCode.width +
                activity.tvCode.paddingLeft +
                activity.tvCode.paddingRight
            // scrollTo is absolute, so repeated calls land on the same offset; a line that fits is
            // not scrolled.
            if (scrollRight > 0) activity.tvCode.scrollTo(scrollRight, 0)
        }
    }
}
