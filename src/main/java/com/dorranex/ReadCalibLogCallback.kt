/*
 * Forwards protocol log text from calibration reads to the activity log.
 */
package com.dorranex

class ReadCalibLogCallback(private val activity: SqlCalibActivity) : (String) -> Unit {
    override fun invoke(text: String) {
        activity.log(text)
    }
}
