/*
 * Relays calibration-read progress to the main handler; the companion helper sets the bar
 * percentage.
 */
package com.dorranex

class ReadCalibProgress(private val activity: SqlCalibActivity) : (Int, Int) -> Unit {
    override fun invoke(total: Int, data: Int) {
        activity.mainHandler.post(SqlCalibIntPairRunnable(activity, data, total, 0))
    }

    companion object {
        fun updateProgress(activity: SqlCalibActivity, total: Int, data: Int) {
            // Integer percent: 256 of 512 gives 50; a zero total shows 0.
            activity.progressBar.progress = if (total > 0) data * 100 / total else 0
        }
    }
}
