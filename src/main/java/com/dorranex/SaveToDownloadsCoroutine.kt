/*
 * Saves a byte array under the given name in the shared Downloads folder. On API 29 and up it
 * inserts a MediaStore row, writes through the returned Uri, then clears the pending flag. Older
 * versions write a plain File into the public Downloads directory. The result is update's row
 * count on the new path and Unit on the old one.
 */
package com.dorranex

import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

// Writes data into the public Downloads folder, through MediaStore on API 29+
class SaveToDownloadsCoroutine(
    private val activity: ChannelEditorActivity,
    private val name: String,
    private val data: ByteArray,
) {
    fun run(): Any {
        return if (Build.VERSION.SDK_INT >= 29) {
            val v = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream")
                // IS_PENDING 1 keeps the entry hidden from other apps while the bytes are still
                // being written.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            val uri = activity.contentResolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI, v
            )!!
            activity.contentResolver.openOutputStream(uri).use { it!!.write(data) }
            // Clearing first means the update below changes only IS_PENDING and does not send the
            // name and type again.
            v.clear()
            v.put(MediaStore.MediaColumns.IS_PENDING, 0)
            activity.contentResolver.update(uri, v, null, null)
        } else {
            val dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            )
            dir.mkdirs()
            FileOutputStream(File(dir, name)).use { it.write(data) }
        }
    }
}
