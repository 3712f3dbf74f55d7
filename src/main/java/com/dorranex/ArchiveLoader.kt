/*
 * Decides which file bytes to use for the current mode, opening a ZIP archive when the chosen file
 * is one. pick checks the leading signature with isZip. A non-archive is judged directly by the
 * caller's predicate. An archive is fully unpacked in memory by unzip, and its members are
 * filtered with the same predicate. The result is a sealed PickResult: one entry, several
 * candidates, or a user-facing error text.
 */
package com.dorranex

import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Проверка файла на совпадение с режимом + распаковка ZIP.
 *
 * Главный сценарий: пользователь выбирает один файл; если это ZIP — берём
 * единственный файл внутри, подходящий для режима. Если подходящих несколько — возвращаем Multi.
 */
object ArchiveLoader {

    data class Entry(val name: String, val bytes: ByteArray)

    sealed class PickResult {
        data class Ok(val entry: Entry) : PickResult()
        data class Multi(val entries: List<Entry>) : PickResult()
        data class Err(val msg: String) : PickResult()
    }

    /**
     * Only the leading signature is checked; a file with these bytes may still fail later in
     * unzip.
     */
    fun isZip(b: ByteArray): Boolean =
        b.size >= 4 &&
        b[0] == 0x50.toByte() && b[1] == 0x4b.toByte() &&
        (b[2] == 0x03.toByte() || b[2] == 0x05.toByte() || b[2] == 0x07.toByte())

    /**
     * @param raw — байты выбранного файла
     * @param rawName — имя выбранного файла
     * @param isValid — предикат: подходит ли имя+байты для текущего режима
     */
    inline fun pick(
        raw: ByteArray,
        rawName: String,
        isValid: (ByteArray, String) -> Boolean,
    ): PickResult {
        if (!isZip(raw)) {
            return if (isValid(raw, rawName)) PickResult.Ok(Entry(rawName, raw))
            else PickResult.Err("Файл «" + rawName + "» не подходит для этого режима")
        }

        // Any read failure becomes an Err; a null exception message is appended as the text
        // "null".
        val members = try {
            unzip(raw)
        } catch (e: Exception) {
            return PickResult.Err("Архив не читается: " + e.message)
        }

        if (members.isEmpty()) return PickResult.Err("Архив пуст")

        // Matching members keep their archive order, which is the order a Multi result lists them.
        val matching = members.filter { isValid(it.bytes, it.name) }
        return when (matching.size) {
            // take(160) cuts only the joined member list, so the header line is always kept in
            // full.
            0 -> PickResult.Err(
                "В архиве нет подходящего файла.\n" +
                    "Внутри: " + members.joinToString(", ") { it.name + " (" + it.bytes.size + "б)" }
                        .take(160)
            )
            // The entry name is the cleaned name from unzip, without any folder path.
            1 -> PickResult.Ok(matching[0])
            else -> PickResult.Multi(matching)
        }
    }

    @Throws(IOException::class)
    fun unzip(zip: ByteArray): List<Entry> {
        val out = mutableListOf<Entry>()
        ZipInputStream(ByteArrayInputStream(zip)).use { zin ->
            var e = zin.nextEntry
            while (e != null) {
                if (!e.isDirectory) {
                    // readBytes reads only up to the end of the current entry, because
                    // ZipInputStream reports end-of-stream at each entry boundary.
                    val data = zin.readBytes()
                    if (data.isNotEmpty()) {
                        // нормализуем путь — только имя файла, без subfolders
                        val clean = e.name.substringAfterLast('/')
                        out += Entry(clean, data)
                    }
                }
                zin.closeEntry()
                e = zin.nextEntry
            }
        }
        return out
    }
}
