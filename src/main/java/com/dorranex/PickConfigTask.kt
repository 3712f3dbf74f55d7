/*
 * Reads the picked file's bytes on the IO dispatcher, then passes them to the activity's import,
 * showing any exception as an error status.
 */
package com.dorranex

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun pickConfigTask(activity: ChannelEditorActivity, uri: Uri) {
    try {
        val bytes = withContext(Dispatchers.IO) {
            activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        }
        activity.importData(bytes)
    } catch (e: Exception) {
        activity.status("ERR: ${e.message}", true)
    }
}
