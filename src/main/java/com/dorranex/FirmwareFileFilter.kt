/*
 * Accepts a file only when the activity's identifyFile classifies it as firmware.
 */
package com.dorranex

class FirmwareFileFilter(private val activity: MainActivity) : (ByteArray, String) -> Boolean {
    override fun invoke(b: ByteArray, name: String): Boolean = activity.identifyFile(b) == "firmware"
}
