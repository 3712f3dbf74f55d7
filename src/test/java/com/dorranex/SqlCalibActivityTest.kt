/*
 * Robolectric tests of SqlCalibActivity against a K5Radio attached over USB: reading, opening,
 * editing, writing and saving the 512-byte calibration image, plus the static table layout.
 * setUp() fills the radio's calibration area with a known pattern before the screen starts, so
 * every offset holds a predictable byte. read() clicks the read button and waits through Ui.until
 * for the table. rows holds one child per table row, with the slider at index 1 and the value text
 * at index 2.
 */
package com.dorranex

import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.dorranex.SqlCalibActivity.Companion.KIND_DBM
import com.dorranex.SqlCalibActivity.Companion.KIND_PWR
import com.dorranex.SqlCalibActivity.Companion.KIND_SM
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.K5Radio

@RunWith(RobolectricTestRunner::class)
class SqlCalibActivityTest {
    private lateinit var a: SqlCalibActivity
    private val radio = K5Radio()
    /**
     * Start of the 512-byte calibration area in radio memory; the offsets in these tests are
     * relative to it.
     */
    private val at = K1Protocol.CALIB_ADDR

    @Before
    fun setUp() {
        // Byte i of the area is i mod 200, so offset 0x0C8 (200) holds 0 and 0x0C9 holds 1.
        ByteArray(512) { (it % 200).toByte() }.copyInto(radio.memory, at)
        a = Ui.start(SqlCalibActivity::class.java, StandInUsb.attach(radio))
    }

    @After
    fun tearDown() = Ui.close()

    private fun status() = a.binding.tvSqlStatus.text.toString()
    private val rows get() = a.binding.sqlTableContainer
    private fun bar(i: Int) = (rows.getChildAt(i) as ViewGroup).getChildAt(1) as SeekBar
    private fun value(i: Int) = ((rows.getChildAt(i) as ViewGroup).getChildAt(2) as TextView).text.toString()
    private fun read() {
        a.binding.btnSqlRead.performClick()
        // Waits until the image is loaded and the table has rows.
        Ui.until(what = "table") { a.calibData != null && rows.childCount > 0 }
    }

    @Test
    fun readsTheCalibrationWithProgressAndShowsTheTable() {
        read()
        // The loaded image must equal the radio's area byte for byte.
        assertArrayEquals(radio.memory.copyOfRange(at, at + 512), a.calibData)
        assertEquals(100, a.binding.sqlProgressBar.progress)
        assertEquals(4, rows.childCount) // VHF S-meter levels
        assertEquals("256", value(0)) // bytes 00 01 at 0x0C8
        assertTrue(status().startsWith("VHF · S-meter"))
    }

    @Test
    fun opensACalibrationFileAndWarnsOfAWrongSize() {
        a.binding.btnSqlOpen.performClick()
        Ui.answerPicker(a, ByteArray(100), "short.dat")
        Ui.until(what = "warning") { status().contains("File size 100 (expected 512)") }
        a.binding.btnSqlOpen.performClick()
        // All bytes are 1, so the first S-meter row reads 1 + 1 * 256 = 257.
        Ui.answerPicker(a, ByteArray(512) { 1 }, "calib.dat")
        Ui.until(what = "table") { a.calibData?.size == 512 && rows.childCount == 4 }
        assertEquals("257", value(0))
    }

    @Test
    fun bandAndKindSwitchTheTableAndSlidersChangeTheImage() {
        read()
        a.binding.btnSqlUhf.performClick()
        a.binding.btnSqlPwr.performClick()
        // UHF power has 9 rows; the first sits at 0x120 (288), which holds 288 mod 200 = 88 until
        // the slider moves it.
        assertEquals(9, rows.childCount)
        bar(0).progress = 77
        // Moving a slider writes straight into calibData.
        assertEquals(77, a.calibData!![0x120].toInt())
        assertEquals("77", value(0))
        a.binding.btnSqlDbm.performClick()
        // The dBm table has 18 rows per band.
        assertEquals(18, rows.childCount)
        bar(1).progress = 80 // level 1, close
        assertEquals(80, a.calibData!![0x011].toInt())
        assertEquals("-120 dBm", value(1))
        a.binding.btnSqlVhf.performClick()
        assertEquals("-112 dBm", value(0)) // 97 at 0x061
    }

    @Test
    fun writesTheEditedCalibrationAndTheRadioReboots() {
        a.binding.btnSqlWrite.performClick()
        // Writing before any image is loaded only shows a hint.
        assertTrue(status().startsWith("Read the calibration or open a file first"))
        read()
        a.binding.btnSqlSm.performClick()
        // VHF S-meter row 3 sits at 0x0CE; 300 does not fit in one byte, so it spans two.
        bar(3).progress = 300
        a.binding.btnSqlWrite.performClick()
        Ui.until(what = "written") { status().startsWith("Calibration written") || status().startsWith("Error") }
        assertTrue(status(), status().startsWith("Calibration written, the radio reboots"))
        assertArrayEquals(a.calibData, radio.memory.copyOfRange(at, at + 512))
        // Little-endian: 300 is 0x2C in the low byte and 0x01 in the high byte.
        assertEquals(300, (radio.memory[at + 0xCE].toInt() and 0xFF) or (radio.memory[at + 0xCF].toInt() shl 8))
        assertTrue(status().contains("K1: перезагрузка рации"))
    }

    @Test
    fun savesToAppStorageThenRefreshesAndGoesBack() {
        read()
        a.binding.btnSqlSaveFile.performClick()
        // Picks the second entry of the save chooser; the status then names the saved path.
        Ui.pickItem(1)
        Ui.until(what = "saved") { status().contains("Saved: /") }
        // Ui.savedFile reads the file named in the status text.
        assertArrayEquals(a.calibData, Ui.savedFile(status()).readBytes())
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved: calib_"))
        a.binding.btnSqlRefresh.performClick()
        assertTrue(status().startsWith("VHF · S-meter"))
        a.binding.btnSqlBack.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun tableRowsSitWhereTheCalibrationLayoutKeepsThem() {
        fun offsets(uhf: Boolean, kind: Int) = SqlCalibActivity.tableRows(uhf, kind).map { it.offset }
        assertEquals(listOf(0x0C8, 0x0CA, 0x0CC, 0x0CE), offsets(false, KIND_SM))
        assertEquals(listOf(0x0C0, 0x0C2, 0x0C4, 0x0C6), offsets(true, KIND_SM))
        // Power rows are nine consecutive single-byte offsets, while dBm rows alternate between
        // two runs 0x10 apart.
        assertEquals((0x0F0 until 0x0F9).toList(), offsets(false, KIND_PWR))
        assertEquals((0x120 until 0x129).toList(), offsets(true, KIND_PWR))
        assertEquals(listOf(0x061, 0x071, 0x062, 0x072), offsets(false, KIND_DBM).take(4))
        assertEquals(listOf(0x009, 0x019), offsets(true, KIND_DBM).takeLast(2))
        val img = ByteArray(512)
        val s1 = SqlCalibActivity.tableRows(true, KIND_SM)[0]
        SqlCalibActivity.writeValue(img, s1, 0x1A5)
        // writeValue stores little-endian: 0x1A5 becomes A5 at 0x0C0 and 01 at 0x0C1.
        assertEquals(listOf<Byte>(0xA5.toByte(), 1), img.slice(0x0C0..0x0C1))
        assertEquals(0x1A5, SqlCalibActivity.readValue(img, s1))
        img[0x0C1] = -1 // above the 9-bit range: shown at the slider's end
        assertEquals(511, SqlCalibActivity.readValue(img, s1))
    }
}
