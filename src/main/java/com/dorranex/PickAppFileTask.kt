/*
 * Reads the picked file on the IO dispatcher, then has the activity write the bytes into the given
 * app slot, reporting any failure as an error status.
 */
package com.dorranex

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun pickAppFileTask(activity: ChannelEditorActivity, slot: Int, uri: Uri) {
    try {
        val bytes = withContext(Dispatchers.IO) {
            activity.contentResolver.openInputStream(uri)
                ?.use { it.readBytes() }
                ?: throw RuntimeException("не удалось прочитать файл")
        }
        activity.writeAppToSlot(slot, bytes)
    } catch (e: Exception) {
        // Shows the exception itself when it has no message.
        activity.status("${activity.s("Ошибка APPS: ", "APPS error: ")}${e.message ?: e}", true)
    }
}
