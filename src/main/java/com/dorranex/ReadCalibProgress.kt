/*
 * Relays calibration-read progress to the main handler; the companion helper sets the bar
 * percentage.
 */
package com.dorranex

class ReadCalibProgress(private val activity: SqlCalibActivity) : (Int, Int) -> Unit {
    override fun invoke(done: Int, total: Int) {
        activity.mainHandler.post(SqlCalibIntPairRunnable(activity, total, done, 0))
    }

    companion object {
        fun updateProgress(activity: SqlCalibActivity, total: Int, done: Int) {
            // Integer percent: 256 of 512 gives 50; a zero total shows 0.
            activity.progressBar.progress = if (total > 0) done * 100 / total else 0
        }
    }
}
