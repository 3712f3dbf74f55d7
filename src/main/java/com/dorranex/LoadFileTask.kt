/*
 * Reads a picked file's bytes and display name and hands both to cb; any failure, including a null
 * stream, is logged instead of thrown.
 */
package com.dorranex

import android.net.Uri
import android.provider.OpenableColumns

/**
 * Прочитать файл по URI через ContentResolver
 * и передать его байты и отображаемое имя в cb.
 */
suspend fun MainActivity.loadFileTask(uri: Uri, cb: (ByteArray, String) -> Unit) {
    try {
        // Получаем отображаемое имя файла
        val name = contentResolver.query(uri, null, null, null, null)?.use { c ->
            val nameCol = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // The result of moveToFirst is ignored; a missing name column gives file.bin, as does
            // a null cursor.
            c.moveToFirst(); if (nameCol >= 0) c.getString(nameCol) else "file.bin"
        } ?: "file.bin"
        val bytes = contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // cb runs inside the try, so its own exceptions are also logged as read errors.
        cb(bytes, name)
    } catch (e: Exception) {
        log(s("Ошибка чтения: ${e.message}", "Read error: ${e.message}"))
    }
}
