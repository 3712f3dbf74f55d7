/*
 * Turns done/total progress reports into a progress bar percentage, posted to the main handler.
 */
package com.dorranex

class RunOpProgressCallback(private val activity: MainActivity) : (Int, Int) -> Unit {
    override fun invoke(i: Int, t: Int) {
        activity.mainHandler.post { updateProgress(activity, i, t) }
    }
    fun updateProgress(activity: MainActivity, i: Int, t: Int) {
        // Zero total shows 0 instead of dividing; 3 of 12 gives 25.
        activity.binding.progressBar.progress = if (t > 0) i * 100 / t else 0
    }
}
