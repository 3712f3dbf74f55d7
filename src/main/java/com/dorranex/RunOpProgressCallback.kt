/*
 * Turns done/total progress reports into a progress bar percentage (MainActivity.updateProgress),
 * posted to the main handler.
 */
package com.dorranex

class RunOpProgressCallback(private val activity: MainActivity) : (Int, Int) -> Unit {
    override fun invoke(done: Int, total: Int) {
        activity.mainHandler.post(OperationRunnable(activity, done, total, 0))
    }
}
