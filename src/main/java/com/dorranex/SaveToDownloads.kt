/*
 * Writes bytes to the shared Downloads folder, via MediaStore from Android 10 or by direct file
 * otherwise, then logs and toasts; any exception is only logged.
 */
package com.dorranex

import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

suspend fun saveToDownloads(activity: MainActivity, name: String, data: ByteArray) {
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val cv = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, name)
                put(MediaStore.Downloads.MIME_TYPE, "application/octet-stream")
                // IS_PENDING 1 keeps the entry hidden from other apps until writing finishes.
                put(MediaStore.Downloads.IS_PENDING, 1)
            }
            // A null insert result throws here and lands in the catch below, so nothing is
            // written.
            val uri = activity.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv)!!
            activity.contentResolver.openOutputStream(uri)!!.use { it.write(data) }
            // The values are cleared first so the update changes only IS_PENDING, publishing the
            // finished file.
            cv.clear(); cv.put(MediaStore.Downloads.IS_PENDING, 0)
            activity.contentResolver.update(uri, cv, null, null)
        } else {
            // Before Android 10 the public folder is written directly, which needs storage
            // permission.
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            dir.mkdirs()
            File(dir, name).outputStream().use { it.write(data) }
        }
        activity.log("OK: " + activity.s("Загрузки", "Downloads") + ": $name")
        // Toasts must be shown from the main thread, hence the dispatcher switch.
        withContext(Dispatchers.Main) { showSavedToast(activity, name) }
    } catch (e: Exception) {
        activity.log("ERR: ${e.message}")
    }
}

private fun showSavedToast(activity: MainActivity, name: String) {
    activity.showToast(activity.s("Сохранено: $name", "Saved: $name"))
}

/*
 * The SqlCalibActivity version.
 * Saves bytes to the public Downloads folder, through MediaStore on API 29 and later or a direct
 * file write below it, then toasts on the main dispatcher; exceptions are only logged.
 */
suspend fun saveToDownloads(activity: SqlCalibActivity, filename: String, data: ByteArray) {
    try {
        if (Build.VERSION.SDK_INT >= 29) {
            // Entry stays pending (hidden) until the data has been written
            val cv = ContentValues().apply {
                put("_display_name", filename)
                put("mime_type", "application/octet-stream")
                put("is_pending", 1)
            }
            // Insert can return null, which throws here and lands in the catch.
            val uri = activity.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv)!!
            activity.contentResolver.openOutputStream(uri)!!.use { it.write(data) }
            // Clearing keeps the update from rewriting name and type; only the pending flag
            // changes.
            cv.clear()
            cv.put("is_pending", 0)
            activity.contentResolver.update(uri, cv, null, null)
        } else {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            dir.mkdirs()
            FileOutputStream(File(dir, filename)).use { it.write(data) }
        }
        // The toast needs the main thread, while this may run elsewhere.
        withContext(Dispatchers.Main) {
            activity.showToast(activity.s("Сохранено: " + filename, "Saved: " + filename))
        }
    } catch (e: Exception) {
        activity.log("ERR: " + e.message)
    }
}
