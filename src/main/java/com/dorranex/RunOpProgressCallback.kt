/*
 * Turns done/total progress reports into a progress bar percentage (MainActivity.updateProgress),
 * posted to the main handler.
 */
package com.dorranex

class RunOpProgressCallback(private val activity: MainActivity) : (Int, Int) -> Unit {
    override fun invoke(i: Int, t: Int) {
        activity.mainHandler.post(OperationRunnable(activity, i, t, 0))
    }
}
