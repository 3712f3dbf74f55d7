/*
 * Writes bytes to app-specific external storage, then logs the full path and toasts on the main
 * thread; failures are only logged.
 */
package com.dorranex

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

suspend fun saveToExternal(activity: MainActivity, name: String, data: ByteArray) {
    try {
        // Entries can be null for unavailable volumes, which the filter below skips.
        val dirs = activity.getExternalFilesDirs(null)
        // Prefer a removable volume (path without "/emulated/"), else app storage
        val dir = dirs.firstOrNull { it != null && !it.absolutePath.contains("/emulated/") }
            ?: activity.getExternalFilesDir(null)
            ?: activity.filesDir
        // Creates the folder if absent; an existing folder is left as is.
        dir.mkdirs()
        File(dir, name).outputStream().use { it.write(data) }
        activity.log("OK: " + File(dir, name).absolutePath)
        // The toast shows only the file name, while the log above keeps the full path.
        withContext(Dispatchers.Main) { showSavedExternalToast(activity, File(dir, name)) }
    } catch (e: Exception) {
        activity.log("ERR: ${e.message}")
    }
}

private fun showSavedExternalToast(activity: MainActivity, f: File) {
    activity.showToast(activity.s("Сохранено", "Saved") + ": " + f.name)
}

/*
 * The SqlCalibActivity version.
 * Writes bytes to a named file in app storage and logs the full path; any exception is caught and
 * logged instead of thrown.
 */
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
        withContext(Dispatchers.Main) { log("Saved: ${file.absolutePath}"); showSavedToast(this@saveToExternal, file) }
    } catch (e: Exception) { log("ERR: ${e.message}") }
}
