/*
 * Forwards protocol log text from radio writes to the activity log.
 */
package com.dorranex

class WriteRadioLogCallback(private val activity: SqlCalibActivity) : (String) -> Unit {
    override fun invoke(text: String) {
        activity.log(text)
    }
}
