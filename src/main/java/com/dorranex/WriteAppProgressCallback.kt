/*
 * Forwards write progress to the activity's progress bar by posting to mainHandler, so the bar is
 * only touched on that handler's thread.
 */
package com.dorranex

// Mirrors the write progress onto the progress bar
class WriteAppProgressCallback(private val activity: ChannelEditorActivity) : (Int, Int) -> Unit {
    override fun invoke(sent: Int, total: Int) {
        activity.mainHandler.post(ChannelSlotIntRunnable(activity, total, sent, 3))
    }

    companion object {
        @JvmStatic fun updateProgress(activity: ChannelEditorActivity, total: Int, sent: Int) {
            // max is set before progress so the new value is not clamped against an old max. For
            // example, 512 sent of 4096 gives max 4096 and progress 512.
            activity.progressBar.max = total
            activity.progressBar.progress = sent
        }
    }
}
