/*
 * Sends each restore log message, one string per call, to the activity's log.
 */
package com.dorranex

internal class DoRestoreLog(
    private val activity: MainActivity,
) : (String) -> Unit {
    override fun invoke(msg: String) {
        activity.log(msg)
    }
}
