/*
 * Writes bytes to a named file in app storage and logs the full path; any exception is caught and
 * logged instead of thrown.
 */
package com.dorranex

import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SqlCalibActivity.saveToExternal(name: String, data: ByteArray) {
    try {
        // ищем физический носитель (не /storage/emulated/), иначе внутренний
        val dir = getExternalFilesDirs(null)
            .firstOrNull { it != null && !it.absolutePath.contains("/emulated/") }
            ?: getExternalFilesDir(null)
            ?: filesDir
        // The result of mkdirs is ignored, so a directory that cannot be created only shows up
        // when the stream opens.
        dir.mkdirs()
        val file = File(dir, name)
        FileOutputStream(file).use { it.write(data) }
        withContext(Dispatchers.Main) { log("Saved: ${file.absolutePath}") }
    } catch (e: Exception) { log("ERR: ${e.message}") }
}
