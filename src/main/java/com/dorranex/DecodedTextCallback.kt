/*
 * Moves decoded text from any thread onto the UI thread, overwrites the shared buffer and view
 * with it, then scrolls to the last line once layout exists.
 */
package com.dorranex

/** Callback for decoded text: on the UI thread it replaces
 *  [MorseTableActivity.tapDecoded] and tvDecoded's text with [full], then
 *  scrolls tvDecoded down to its last line. */
class DecodedTextCallback(private val activity: MorseTableActivity) : (String) -> Unit {
    override fun invoke(full: String) {
        activity.runOnUiThread(MorseTableStartRunnable(activity, full, 0))
    }

    companion object {
        fun updateDecoded(activity: MorseTableActivity, full: String) {
            // Clearing before appending makes tapDecoded mirror the full string instead of
            // growing.
            activity.tapDecoded.setLength(0)
            activity.tapDecoded.append(full)
            activity.tvDecoded.text = full
            // Post the scroll so the TextView's layout is available;
            // without a layout the line bottom is unknown.
            activity.tvDecoded.post(MorseTableRunnable(activity, 0))
        }

        fun scrollDecodedToEnd(activity: MorseTableActivity) {
            val layout = activity.tvDecoded.layout ?: return
            val bottom = layout.getLineBottom(layout.lineCount - 1)
            // Distance the last line's bottom lies past the visible area; e.g. bottom 500, scrollY
            // 100, height 300, paddings 10 each gives 110.
            val target = bottom -
                activity.tvDecoded.scrollY -
                activity.tvDecoded.height +
                activity.tvDecoded.paddingTop +
                activity.tvDecoded.paddingBottom
            // Only scrolls downward; text that already fits stays put.
            if (target > 0) activity.tvDecoded.scrollBy(0, target)
        }
    }
}
