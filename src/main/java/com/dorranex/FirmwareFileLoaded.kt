/*
 * Stores chosen firmware bytes on the activity, then on the UI thread logs the name and updates
 * the select button.
 */
package com.dorranex

class FirmwareFileLoaded(private val activity: MainActivity) : (ByteArray, String) -> Unit {
    override fun invoke(bytes: ByteArray, name: String) {
        activity.fwData = bytes
        activity.runOnUiThread { runFirmwareSelected(activity, name) }
    }
    fun runFirmwareSelected(activity: MainActivity, name: String) {
        // checkFwCompat runs after fwData was assigned, so it sees the new bytes.
        activity.log(name); activity.binding.btnSelectFw.text = name; activity.checkFwCompat()
    }
}
