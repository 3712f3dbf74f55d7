/*
 * K1Protocol's log sink for the configuration read: each protocol message goes to the activity's
 * log, as DoRestoreLog does for the restore.
 */
package com.dorranex

internal class DoReadConfigLog(
    private val activity: MainActivity,
) : (String) -> Unit {
    override fun invoke(msg: String) {
        activity.log(msg)
    }
}
