/*
 * Loads a file like loadFileTask, then lets ArchiveLoader.pick choose the usable entry. A single
 * match goes straight to cb, an error becomes a toast, and several matches open a dialog whose
 * choice calls cb later.
 */
package com.dorranex

import android.app.AlertDialog
import android.net.Uri
import android.provider.OpenableColumns

/**
 * Как loadFileTask, но выбирает файл через ArchiveLoader.pick;
 * если подходит несколько файлов, показывает диалог выбора.
 * @param isValid — проверка содержимого, передается в ArchiveLoader.pick
 */
suspend fun MainActivity.loadValidFileTask(
    uri: Uri,
    isValid: (ByteArray, String) -> Boolean,
    cb: (ByteArray, String) -> Unit
) {
    try {
        val name = contentResolver.query(uri, null, null, null, null)?.use { c ->
            val nameCol = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            c.moveToFirst(); if (nameCol >= 0) c.getString(nameCol) else "file.bin"
        } ?: "file.bin"
        val bytes = contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // Toast and dialog are posted with runOnUiThread so they are built on the UI thread
        // whatever thread this code runs on.
        when (val pick = ArchiveLoader.pick(bytes, name, isValid)) {
            is ArchiveLoader.PickResult.Ok -> cb(pick.entry.bytes, pick.entry.name)
            is ArchiveLoader.PickResult.Err -> runOnUiThread(ActionRunnable(this, 1, pick))
            is ArchiveLoader.PickResult.Multi -> runOnUiThread(ActivityRunnable(pick, this, cb, 0))
        }
    } catch (e: Exception) {
        log(s("Ошибка чтения: ${e.message}", "Read error: ${e.message}"))
    }
}

fun MainActivity.showPickError(err: ArchiveLoader.PickResult.Err) { showToast(err.msg) }

fun MainActivity.showEntryPicker(
    pick: ArchiveLoader.PickResult.Multi,
    cb: (ByteArray, String) -> Unit
) {
    // Labels show name and byte size, e.g. a 512-byte entry cal.bin appears as cal.bin (512б).
    val names = pick.entries.map { e -> "${e.name} (${e.bytes.size}б)" }.toTypedArray()
    // The clicked index follows the order of names, so it indexes pick.entries directly; cb then
    // runs in scope outside the try, so its errors are not logged here, and Cancel never calls it.
    AlertDialog.Builder(this)
        .setTitle(s("Выбери файл из архива", "Pick file from archive"))
        .setItems(names, DialogActionListener(this, cb, pick, 0))
        .setNegativeButton(s("Отмена", "Cancel"), null)
        .show()
}
