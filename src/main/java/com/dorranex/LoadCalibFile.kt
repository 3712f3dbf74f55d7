/*
 * Reads a picked document's bytes and display name and hands both to a callback; failures are
 * logged instead.
 */
package com.dorranex

import android.net.Uri

fun loadCalibFile(activity: SqlCalibActivity, uri: Uri, cb: (ByteArray, String) -> Unit) {
    try {
        // Fallback name when the provider gives no display-name column or value.
        var filename = "calib.dat"
        activity.contentResolver.query(uri, null, null, null, null)?.use { cur ->
            val idx = cur.getColumnIndex("_display_name")
            cur.moveToFirst()
            if (idx >= 0) cur.getString(idx)?.let { filename = it }
        }
        val data = activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        cb(data, filename)
    } catch (e: Exception) {
        activity.log(activity.s("Ошибка чтения: " + e.message, "Read error: " + e.message))
    }
}
