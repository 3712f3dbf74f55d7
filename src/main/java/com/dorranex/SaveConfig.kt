/*
 * Writes the whole array to the URI's output stream on Dispatchers.IO. The stream is closed by
 * use, and the outcome is reported through status.
 */
package com.dorranex

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Пишет данные конфигурации в выбранный пользователем URI.
 * Успех/ошибка — через status().
 */
suspend fun ChannelEditorActivity.saveConfig(uri: Uri, data: ByteArray) {
    try {
        withContext(Dispatchers.IO) {
            // A null stream throws at !!, and the catch below reports it as an error.
            contentResolver.openOutputStream(uri)!!.use { it.write(data) }
        }
        status(s("OK: Сохранено", "OK: Saved"))
    } catch (e: Exception) { status("ERR: ${e.message}", true) }
}
