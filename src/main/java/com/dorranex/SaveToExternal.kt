/*
 * Writes bytes to app-specific external storage, then logs the full path and toasts on the main
 * thread; failures are only logged.
 */
package com.dorranex

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

private suspend fun saveToExternal(activity: MainActivity, name: String, data: ByteArray) {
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
