/*
 * Relays calibration-write progress to the main handler; the helper turns counts into a bar
 * percentage.
 */
package com.dorranex

class WriteRadioProgress(private val activity: SqlCalibActivity) : (Int, Int) -> Unit {
    override fun invoke(total: Int, data: Int) {
        activity.mainHandler.post(SqlCalibIntPairRunnable(activity, data, total, 1))
    }

    companion object {
        fun updateProgress(activity: SqlCalibActivity, total: Int, data: Int) {
            // For example 128 of 512 gives 25; a total of 0 gives 0.
            activity.progressBar.progress = if (total > 0) data * 100 / total else 0
        }
    }
}
