/*
 * Round-trips channel and band records through ChannelParser's pack and parse functions in each
 * EditorMode, checks which mode a firmware version string selects, and checks how
 * ChannelEditorActivity.doWriteBlock reports a failed write. The chan helper builds a Channel the
 * way the editor's dialog does. Each round-trip packs into a zeroed image sized for its mode and
 * parses the same index back. The write test runs doWriteBlock on a worker thread against
 * FailingPort, whose write always throws, while this thread drains the main looper. It clears the
 * shared UsbPortHolder.INSTANCE reconnect flag before each case and again at the end.
 */
package com.dorranex

import android.os.Looper
import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A channel as the editor's dialog builds it: tones as (flag, code index), the strings left to the parser. */
fun chan(idx: Int, freq: Double, name: String, mode: String = "FM", bw: Int = 0, dup: String = "", off: Double = 0.0,
         tx: Pair<Int, Int> = 0 to 0, rx: Pair<Int, Int> = 0 to 0, pwr: Int = 3, step: Int = 13, scan: String = "None",
         monitor: Boolean = false, txBan: Boolean = false) =
    Channel(idx, name, freq, off, dup, mode, 0.0, "", "", "", "", "", "", scan, monitor, txBan,
        tx.first, rx.first, tx.second, rx.second, 0, bw, pwr, 0, step)

@RunWith(RobolectricTestRunner::class)
class ChannelParserTest {

    @Test
    fun channelsAndBandsSurvivePackAndParseInEveryMode() {
        // Every image starts zeroed, so any record that was never packed reads as empty, and the
        // check on index 6 below relies on that.
        for ((mode, size) in listOf(EditorMode.STANDARD to 0x1E00, EditorMode.OURO_KA52M to 0x8800, EditorMode.SU75 to 0x1E00)) {
            val img = ByteArray(size)
            val ouro = mode == EditorMode.OURO_KA52M
            // KA-52M keeps a bandwidth code (1 = 12.5 kHz, read back as narrow); the others name the narrow mode.
            val sent = chan(7, 439.1625, "REPEATER 12", if (ouro) "FM" else "NFM", bw = 1, dup = "-", off = 7.6,
                tx = 1 to 8, rx = 3 to 0, pwr = 2, step = if (mode == EditorMode.SU75) 4 else 13, scan = "3",
                monitor = ouro, txBan = mode != EditorMode.STANDARD)
            ChannelParser.packChannel(img, sent, mode)
            // The expected values below trace the packed input. The 11-character "REPEATER 12"
            // comes back as "REPEATER 1", so names are cut to ten characters. Tone (1, 8) reads as
            // CTCSS 88.5 and (3, 0) as DCS D023R, and the different tx and rx kinds give "Cross".
            // Step code 13, or 4 on SU-75, reads as 12.5 kHz. Power code 2 reads as "H" on SU-75
            // and "M" elsewhere.
            val c = ChannelParser.parseChannel(img, 7, mode)!!
            assertEquals(mode.name, 439.1625, c.freqMhz, 1e-6)
            assertEquals("REPEATER 1", c.name)
            assertEquals("NFM", c.mode)
            assertEquals("-" to 7.6, c.dup to c.offMhz)
            assertEquals("88.5", c.txCtcss)
            assertEquals("D023R", c.rxDcs)
            assertEquals("Cross", c.tone)
            assertEquals(12.5, c.step, 1e-9)
            assertEquals(if (mode == EditorMode.SU75) "H" else "M", c.power)
            assertEquals("3", c.scanlist)
            assertEquals(ouro, c.monitor)
            assertEquals(mode != EditorMode.STANDARD, c.txBan)
            // Index 6 was never packed, so its all-zero record parses to null.
            assertNull(ChannelParser.parseChannel(img, 6, mode))
            // STANDARD is checked for channels only; bands are packed and parsed for KA-52M and
            // SU-75.
            if (mode == EditorMode.STANDARD) continue
            ChannelParser.packBand(img, Band(2, "AIRBAND", 118.0, 136.975, "AM", 8.33), mode)
            assertEquals(Band(2, "AIRBAND", 118.0, 136.975, "AM", 8.33), ChannelParser.parseBand(img, 2, mode))
            // The bands follow the channels without touching them.
            assertEquals(439.1625, ChannelParser.parseChannel(img, 7, mode)!!.freqMhz, 1e-6)
        }
    }

    /** SU-75 AIR packs as AM plus byte 12's bit 1 and bits 5-6 = 01, and parses back as AIR. */
    @Test
    fun su75AirSurvivesPackAndParse() {
        // Both images start zeroed and are packed at index 1 with the same values except the mode.
        val am = ByteArray(0x1E00).also { ChannelParser.packChannel(it, chan(1, 121.5, "TOWER", "AM"), EditorMode.SU75) }
        val air = am.copyOf().also { ChannelParser.packChannel(it, chan(1, 121.5, "TOWER", "AIR"), EditorMode.SU75) }
        assertEquals("AIR", ChannelParser.parseChannel(air, 1, EditorMode.SU75)!!.mode)
        // 16 + 12 addresses byte 12 of the record at index 1. OR-ing 0x22 sets bits 1 and 5, and
        // bit 6 stays as the AM pack left it.
        am[16 + 12] = (am[16 + 12].toInt() or 0x22).toByte()
        // The whole images must match, so packing AIR changes no other byte.
        assertArrayEquals(am, air)
    }

    /** A KA-52M record packed again takes the new power whole, whatever power it held before. */
    @Test
    fun ka52mRepackWritesTheNewPower() {
        val img = ByteArray(0x8800)
        // Code 4 is packed first and code 3 second. Reading "H" afterwards shows the power field
        // was overwritten, with nothing left over from code 4.
        ChannelParser.packChannel(img, chan(2, 446.1, "PMR", pwr = 4), EditorMode.OURO_KA52M)
        ChannelParser.packChannel(img, chan(2, 446.1, "PMR", pwr = 3), EditorMode.OURO_KA52M)
        assertEquals("H", ChannelParser.parseChannel(img, 2, EditorMode.OURO_KA52M)!!.power)
    }

    @Test
    fun firmwareStringPicksTheEditorMode() {
        // A bare version number falls to STANDARD. The second value is true only for the NEO
        // string, whose trailing spaces are tolerated, and an unknown string gives null.
        assertEquals(EditorMode.STANDARD to false, detectModeFromFirmware("2.01.32"))
        assertEquals(EditorMode.OURO_KA52M to false, detectModeFromFirmware("KA-52M OURO 1.07"))
        assertEquals(EditorMode.SU75 to false, detectModeFromFirmware("SU-75 1.05"))
        assertEquals(EditorMode.SU75 to true, detectModeFromFirmware("SU-75 NEO 2.01  "))
        assertNull(detectModeFromFirmware("HELLO"))
    }

    /** A link that drops while the radio applies the image counts as written; any other fault is an error. */
    @Test
    fun writeErrorsCountAsWrittenOnlyForLinkDrops() {
        // The "en" extra makes the status text English, so it can be matched against "Written".
        val screen = Robolectric.buildActivity(ChannelEditorActivity::class.java, android.content.Intent().putExtra("lang", "en")).setup()
        val a = screen.get()
        // The first two messages are expected to count as a link drop: no exception, and the
        // reconnect flag set. The other three must throw.
        for ((msg, written) in listOf("USB port closed" to true, "Broken pipe" to true, "Read TIMEOUT" to false, "Write failed" to false, "bad ack" to false)) {
            UsbPortHolder.INSTANCE.setWaitingReconnect(false)
            var error: Throwable? = null
            // The call runs on its own thread so this test thread stays free to drain the main
            // looper while the call is in progress; any exception is kept for the checks below.
            val t = Thread { try { runBlocking { a.doWriteBlock(FailingPort(msg), ByteArray(0x1E00)) { _, _ -> } } } catch (e: Throwable) { error = e } }
            t.start()
            // Drains the main looper every 10 ms until the worker ends, then once more for
            // anything it posted last.
            while (t.isAlive) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(msg, written, error == null)
            assertEquals(msg, written, UsbPortHolder.INSTANCE.waitingReconnect)
            if (written) assertTrue(a.binding.tvChStatus.text.contains("Written"))
        }
        // Clears the shared flag so later tests don't start while waiting for a reconnect.
        UsbPortHolder.INSTANCE.setWaitingReconnect(false)
        screen.pause().stop().destroy()
    }

    // Every write throws a RuntimeException carrying msg, reads return 0 bytes, and the other
    // members do nothing.
    private class FailingPort(val msg: String) : UsbSerialPort {
        override fun getDevice(): android.hardware.usb.UsbDevice? = null
        override fun open(connection: android.hardware.usb.UsbDeviceConnection?) {}
        override fun close() {}
        override fun read(dest: ByteArray, timeoutMs: Int) = 0
        override fun write(src: ByteArray, timeoutMs: Int): Unit = throw RuntimeException(msg)
        override fun setParameters(baudRate: Int, dataBits: Int, stopBits: Int, parity: Int) {}
        override fun getDTR() = false
        override fun setDTR(value: Boolean) {}
        override fun getRTS() = false
        override fun setRTS(value: Boolean) {}
    }
}
