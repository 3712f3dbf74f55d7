/*
 * Returns the code-tapping UI to its idle state on the UI thread when the microphone decoder
 * reports an error. The message goes into the hint, which Android shows only while tvDecoded has
 * no text.
 */
package com.dorranex

import android.widget.LinearLayout

/** Callback for a microphone decoder error [msg]: on the UI thread it shows
 *  the message as tvDecoded's hint, clears tvCode, resets the code button's
 *  background and text, restores the text and dual buttons' alpha, resizes
 *  tvDecoded outside landscape mode and drops the audio decoder. */
class ErrorCallback(private val activity: MorseTableActivity) : (String) -> Unit {
    override fun invoke(msg: String) {
        activity.runOnUiThread(MorseTableStartRunnable(activity, msg, 2))
    }

    companion object {
        fun showDecodeError(activity: MorseTableActivity, msg: String) {
            activity.tvDecoded.hint = "МИКРОФОН: $msg"
            activity.tvCode.text = ""
            // Give the code button back its idle background and label.
            activity.btnCode.background = activity.roundedBg(AppTheme.btnBackBg)
            activity.btnCode.text = "КОД"
            activity.btnText.alpha = 1f
            activity.btnDual.alpha = 1f
            // Landscape keeps its own layout; otherwise tvDecoded returns to full width and 96 dp
            // tall.
            if (!activity.landscapeMode) {
                activity.tvDecoded.layoutParams =
                    LinearLayout.LayoutParams(activity.MATCH, activity.dp(96))
                activity.tvDecoded.requestLayout()
            }
            // Dropping the decoder leaves audioDec null after the error.
            activity.audioDec = null
        }
    }
}
