/*
 * Checks ArchiveLoader.pick, which takes file bytes, a name and a predicate and answers Ok with
 * one entry, Multi with several, or Err with a message. The zip helper builds archives in memory
 * and isBtf accepts by name alone, so the results depend only on entry names and the archive's
 * structure.
 */
package com.dorranex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ArchiveLoaderTest {
    private fun zip(vararg entries: Pair<String, ByteArray>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { z ->
            for ((name, data) in entries) { z.putNextEntry(ZipEntry(name)); z.write(data); z.closeEntry() }
        }
        return out.toByteArray()
    }

    private val isBtf = { _: ByteArray, name: String -> name.endsWith(".BTF") }

    @Test
    fun plainFileIsJudgedDirectly() {
        // A name without the zip extension is judged as a single entry, with no unpacking.
        assertEquals("a.BTF", (ArchiveLoader.pick(byteArrayOf(1, 2), "a.BTF", isBtf) as ArchiveLoader.PickResult.Ok).entry.name)
        assertTrue(ArchiveLoader.pick(byteArrayOf(1, 2), "a.txt", isBtf) is ArchiveLoader.PickResult.Err)
    }

    @Test
    fun zipChoosesItsMatchingEntries() {
        val one = zip("docs/readme.txt" to byteArrayOf(1), "fw/RT950.BTF" to byteArrayOf(2, 3))
        val ok = ArchiveLoader.pick(one, "pack.zip", isBtf) as ArchiveLoader.PickResult.Ok
        // The matching entry is reported by its bare name, without the fw/ folder.
        assertEquals("RT950.BTF", ok.entry.name)
        val two = zip("a.BTF" to byteArrayOf(1), "b.BTF" to byteArrayOf(2))
        assertEquals(listOf("a.BTF", "b.BTF"), (ArchiveLoader.pick(two, "p.zip", isBtf) as ArchiveLoader.PickResult.Multi).entries.map { it.name })
        val none = ArchiveLoader.pick(zip("x.txt" to byteArrayOf(9)), "p.zip", isBtf) as ArchiveLoader.PickResult.Err
        // With no match, the message lists each entry with its size, here one byte.
        assertTrue(none.msg, none.msg.contains("x.txt (1б)"))
    }

    @Test
    fun brokenOrEmptyZipIsAnError() {
        assertTrue(ArchiveLoader.pick(zip(), "e.zip", isBtf) is ArchiveLoader.PickResult.Err)
        // Starts with the zip local header signature but is cut off after it.
        val broken = byteArrayOf(0x50, 0x4b, 0x03, 0x04, 9, 9, 9)
        assertTrue(ArchiveLoader.pick(broken, "b.zip", isBtf) is ArchiveLoader.PickResult.Err)
    }
}
