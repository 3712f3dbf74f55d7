/*
 * Drives the RT-950 firmware and dump screen under Robolectric against an RT950Radio attached
 * through StandInUsb. The tests answer the screen's file pickers with files written to the cache
 * directory and idle the main looper until results from worker threads reach the views. The btf
 * and zip helpers build images with a model field at bytes 992 to 1023, and archives that mix such
 * images with other entries. The tests flash with and without manual boot, save and restore a 64
 * KiB dump, check the error messages and pin the rules of btfFits.
 */
package com.dorranex

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.RT950Radio
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The RT-950 firmware and dump screen's jobs against the stand-in radio, then its rules. */
@RunWith(RobolectricTestRunner::class)
class RT950FlashActivityTest {
    private fun start(): RT950FlashActivity = Robolectric.buildActivity(
        RT950FlashActivity::class.java, Intent().putExtra("lang", "en")).setup().get()

    /**
     * Each round sleeps 10 ms and then idles the main looper so results posted from worker threads
     * reach the views; after 20 seconds check throws IllegalStateException("timed out").
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(getMainLooper()).idle()
        }
    }

    /** A .BTF image of n bytes whose model field names model. */
    private fun btf(model: String, n: Int = 2500) = ByteArray(n) { (it * 7).toByte() }.also {
        // The field 992 until 1024 is zeroed before the model text goes in at 992, so "RT-950"
        // fills bytes 992 to 997 and zeros pad the rest of the field.
        it.fill(0, 992, 1024); model.toByteArray().copyInto(it, 992)
    }

    private fun zip(vararg entries: Pair<String, ByteArray>) = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z -> for ((n, d) in entries) { z.putNextEntry(ZipEntry(n)); z.write(d); z.closeEntry() } }
    }.toByteArray()

    /** Clicks a picker button and answers it with the file. */
    private fun pick(a: RT950FlashActivity, button: android.view.View, file: File) {
        // nextStartedActivityForResult takes the picker request that the click recorded, and
        // receiveResult answers it with RESULT_OK and a file Uri.
        button.performClick()
        val sa = shadowOf(a)
        sa.receiveResult(sa.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun file(a: Activity, name: String, data: ByteArray) = File(a.cacheDir, name).apply { writeBytes(data) }
    private fun log(a: RT950FlashActivity) = a.b.tvRtLog.text.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun flashesTheBtfChosenFromAZipWithAndWithoutManualBoot() {
        val radio = RT950Radio()
        StandInUsb.attach(radio)
        val a = start()
        val b = btf("RT-950")
        // Only A.BTF and fw/B.BTF name RT-950, so the chooser lists two items; A.BTF at 1500 bytes
        // still covers the model field, and notes.txt is no .BTF.
        val pack = zip("A.BTF" to btf("RT-950", 1500), "fw/B.BTF" to b, "C.BTF" to btf("BJ-9000"), "notes.txt" to byteArrayOf(1))
        pick(a, a.b.btnRtSelectBtf, file(a, "pack.zip", pack))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(2, list.count)
        list.performItemClick(null, 1, 1)
        assertTrue(a.b.tvRtMon1.text.startsWith("B.BTF · 2500 bytes"))

        a.b.btnRtFlash.performClick()
        assertFalse(a.b.btnRtFlash.isEnabled)
        waitFor { a.b.btnRtFlash.isEnabled }
        assertTrue(log(a), log(a).contains("✅"))
        assertArrayEquals(b, radio.firmware!!.copyOf(b.size))
        // The 2500 bytes go out as 3 blocks of 1024, so the radio holds 3072 bytes starting with
        // the image and the bar ends at 3 of 3.
        assertEquals(3072, radio.firmware!!.size)
        assertEquals(3, a.b.rtProgress.max)
        assertEquals(3, a.b.rtProgress.progress)

        // Clearing firmware means the next check sees only the new write; with manual boot checked
        // the radio starts with bootKeys set, and the flash must clear it.
        radio.firmware = null
        radio.bootKeys = true
        a.b.cbRtManualBoot.isChecked = true
        a.b.btnRtFlash.performClick()
        waitFor { a.b.btnRtFlash.isEnabled }
        assertArrayEquals(b, radio.firmware!!.copyOf(b.size))
        assertFalse(radio.bootKeys)
    }

    @Test
    fun savesAMemoryDumpAndRestoresOneAfterConfirm() {
        // The it % 251 pattern differs from byte to byte within each run of 251, so bytes read
        // from a wrong offset would not match.
        val radio = RT950Radio(ByteArray(0x10000) { (it % 251).toByte() })
        StandInUsb.attach(radio)
        val a = start()
        val out = File(a.cacheDir, "dump.bin")
        pick(a, a.b.btnDumpSave, out)
        waitFor { a.b.tvRtMon2.text.toString() == "Dump: 65536 bytes" && a.b.btnDumpSave.isEnabled }
        assertArrayEquals(radio.memory, out.readBytes())
        assertEquals(0x10000, a.b.rtProgress.progress)

        val back = ByteArray(200) { 0x33 }
        pick(a, a.b.btnDumpLoad, file(a, "back.bin", back))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { log(a).contains("✓ Dump written to the radio: 200 bytes") && a.b.btnDumpLoad.isEnabled }
        assertArrayEquals(back, radio.memory.copyOf(200))
        // A 200-byte restore overwrites bytes 0 to 199 only; byte 200 keeps its pattern value 200
        // % 251 = 200.
        assertEquals((200 % 251).toByte(), radio.memory[200])
    }

    @Test
    fun mistakesShowTheirMessage() {
        // No radio is attached here, so each USB step stops at its own message.
        val a = start()
        a.b.btnRtFlash.performClick()
        assertEquals("Choose a .BTF file first", toast())
        pick(a, a.b.btnRtSelectBtf, file(a, "RT.BTF", btf("RT-950")))
        waitFor { a.b.tvRtMon1.text.startsWith("RT.BTF") }
        a.b.btnRtFlash.performClick()
        assertEquals("USB not connected: plug the radio in", toast())
        pick(a, a.b.btnDumpSave, File(a.cacheDir, "d.bin"))
        assertEquals("Dump: no USB device found", toast())
        pick(a, a.b.btnDumpLoad, file(a, "big.bin", ByteArray(0x10001)))
        waitFor { log(a).contains("✗ Not an RT-950 dump: 65537 bytes") }
    }

    @Test
    fun btfMustNameTheChosenModelInItsModelField() {
        val rt = btf("RT-950")
        // The name must end in .btf in either case and the model field must hold the chosen model;
        // 1000 bytes is too short to contain the field, and 0xFF padding after the model text
        // passes as well as zeros.
        assertTrue(RT950FlashActivity.btfFits(rt, "x.btf", "RT-950"))
        assertFalse(RT950FlashActivity.btfFits(rt, "x.btf", "BJ-9000"))
        assertFalse(RT950FlashActivity.btfFits(rt, "x.bin", "RT-950"))
        assertFalse(RT950FlashActivity.btfFits(rt.copyOf(1000), "x.BTF", "RT-950"))
        assertTrue(RT950FlashActivity.btfFits(rt.also { it.fill(0xFF.toByte(), 998, 1024) }, "x.BTF", "RT-950"))

        // Through the screen: the model toggle decides which ZIP member is taken, and drops a file that no longer fits.
        val a = start()
        // With RT-950 chosen only R.BTF fits, so it is taken without a list; switching to BJ-9000
        // drops it, the same ZIP then yields J.BTF, and a lone R.BTF is refused with a toast that
        // is in Russian although the screen started in English.
        val pack = file(a, "both.zip", zip("R.BTF" to btf("RT-950"), "J.BTF" to btf("BJ-9000")))
        pick(a, a.b.btnRtSelectBtf, pack)
        waitFor { a.b.tvRtMon1.text.startsWith("R.BTF") }
        a.b.btnFwBj9000.performClick()
        assertEquals("No file chosen", a.b.tvRtMon1.text.toString())
        pick(a, a.b.btnRtSelectBtf, pack)
        waitFor { a.b.tvRtMon1.text.startsWith("J.BTF") }
        pick(a, a.b.btnRtSelectBtf, file(a, "R.BTF", btf("RT-950")))
        waitFor { toast() == "Файл «R.BTF» не подходит для этого режима" }
    }
}
