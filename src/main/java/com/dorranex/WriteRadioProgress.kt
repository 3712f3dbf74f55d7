/*
 * Relays calibration-write progress to the main handler; the helper turns counts into a bar
 * percentage.
 */
package com.dorranex

class WriteRadioProgress(private val activity: SqlCalibActivity) : (Int, Int) -> Unit {
    override fun invoke(done: Int, total: Int) {
        activity.mainHandler.post(SqlCalibIntPairRunnable(activity, total, done, 1))
    }

    companion object {
        fun updateProgress(activity: SqlCalibActivity, total: Int, done: Int) {
            // For example 128 of 512 gives 25; a total of 0 gives 0.
            activity.progressBar.progress = if (total > 0) done * 100 / total else 0
        }
    }
}
