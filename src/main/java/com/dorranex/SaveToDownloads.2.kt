/*
 * Saves bytes to the public Downloads folder, through MediaStore on API 29 and later or a direct
 * file write below it, then toasts on the main dispatcher; exceptions are only logged.
 */
package com.dorranex

import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
