/*
 * Sends each calibration write log message, one string per call, to the activity's log.
 */
package com.dorranex

internal class DoWriteCalibLog(
    private val activity: MainActivity,
) : (String) -> Unit {
    override fun invoke(msg: String) {
        activity.log(msg)
    }
}
