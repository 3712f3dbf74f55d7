/*
 * Stores chosen firmware bytes on the activity, then on the UI thread logs the name and updates
 * the select button (MainActivity.runFirmwareSelected).
 */
package com.dorranex

class FirmwareFileLoaded(private val activity: MainActivity) : (ByteArray, String) -> Unit {
    override fun invoke(bytes: ByteArray, name: String) {
        activity.fwData = bytes
        activity.runOnUiThread(MainActivityRunnable(activity, 0, name))
    }
}
