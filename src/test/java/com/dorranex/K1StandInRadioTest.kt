/*
 * Runs K1Protocol and K1Flasher end to end against a K5Radio attached through StandInUsb. The port
 * is found with the usb-serial default prober and opened at 38400 baud, 8 data bits, 1 stop bit,
 * no parity. plug attaches a radio and opens its first port. counted wraps a call's progress
 * callback and checks that reports start at (0, total), end at (total, total) and never change the
 * total. Tests write patterned data and read it back. They also read and write radio.memory and
 * read pagesFlashed directly on the K5Radio object. Transfers are cut mid-way by detaching the
 * device from inside a progress callback.
 */
package com.dorranex

import android.hardware.usb.UsbDevice
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.driver.UsbSerialProber
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.K5Radio
import java.io.IOException

/** Every K1Protocol and K1Flasher call against the stand-in K5 radio on a stand-in USB cable. */
@RunWith(RobolectricTestRunner::class)
class K1StandInRadioTest {
    /**
     * Picks, among all drivers for StandInUsb.usbManager, the one whose device is this UsbDevice,
     * and opens its first port.
     */
    private fun open(usb: UsbDevice): UsbSerialPort =
        UsbSerialProber.getDefaultProber().findAllDrivers(StandInUsb.usbManager).first { it.device == usb }.ports[0]
            .also { it.open(StandInUsb.usbManager.openDevice(usb)); it.setParameters(38400, 8, 1, UsbSerialPort.PARITY_NONE) }

    private fun plug(radio: K5Radio) = open(StandInUsb.attach(radio))
    /**
     * Byte i is i * 7 + seed, cut to a byte, so shifted or missing blocks show up; seed 1 gives 1,
     * 8, 15, and so on.
     */
    private fun pattern(n: Int, seed: Int) = ByteArray(n) { (it * 7 + seed).toByte() }

    /** Runs call, checking progress runs from (0, total) to (total, total) with one total. */
    private fun <T> counted(total: Int, call: ((Int, Int) -> Unit) -> T): T {
        val seen = mutableListOf<Pair<Int, Int>>()
        val r = call { d, t -> seen += d to t }
        // first() also throws if no progress was reported at all.
        assertEquals(0 to total, seen.first()); assertEquals(total to total, seen.last())
        assertTrue(seen.all { it.second == total })
        return r
    }

    @Test
    fun helloTellsFirmwaresAndBootloaderApart() {
        for (fw in listOf(K5Radio.STANDARD, K5Radio.OURO, K5Radio.SU75, K5Radio.SU75_NEO))
            assertEquals(fw, K1Protocol(plug(K5Radio(fw))) {}.quickHelloRetry())
        // A radio held in its bootloader answers the hello with "BOOT"; three tries are allowed.
        assertEquals("BOOT", K1Protocol(plug(K5Radio(inBoot = true))) {}.quickHelloRetry(3))
    }

    @Test
    fun imagesAreWrittenAndReadBack() {
        val radio = K5Radio()
        val port = plug(radio)
        val calib = pattern(512, 1)
        counted(512) { K1Protocol(port) {}.writeCalibration(calib, it) }
        assertArrayEquals(calib, counted(512) { K1Protocol(port) {}.readCalibration(it) })
        // an 8 KB file stops short of the calibration
        val config = pattern(0x2000, 2)
        // Only 0x1E00 of the 0x2000-byte file is written, so progress and the read-back both cover
        // 0x1E00 bytes.
        counted(0x1E00) { K1Protocol(port) {}.writeConfiguration(config, it) }
        assertArrayEquals(config.copyOf(0x1E00), counted(0x1E00) { K1Protocol(port) {}.readConfiguration(it) })
        assertArrayEquals(config.copyOf(0x1E00), K1Protocol(port) {}.readConfigurationSu75 { _, _ -> })
        // After cleanMemory the configuration reads back all 0xFF, while the calibration read
        // after it is unchanged.
        counted(0x1E00) { K1Protocol(port) {}.cleanMemory(it) }
        assertTrue(K1Protocol(port) {}.readConfiguration { _, _ -> }.all { it == (-1).toByte() })
        assertArrayEquals(calib, K1Protocol(port) {}.readCalibration { _, _ -> })

        // Ouro / SU-75 writes send only the blocks that differ from the baseline
        val ouro = K1Protocol(port) {}.readConfigurationOuro { _, _ -> }
        assertEquals(0x8800, ouro.size)
        // The edit changes two bytes of a copy, and the unedited read stays as the baseline.
        val edited = ouro.copyOf().also { it[0x4000] = 5; it[0x100] = 9 }
        // back[0x200] is expected to show this byte. Edit and baseline agree at that offset, so
        // the write must skip that block and leave the radio's value.
        radio.memory[0x2000 + 0x200] = 3 // changed on the radio, unchanged in the editor
        counted(0x8800) { K1Protocol(port) {}.writeConfigurationOuro(edited, ouro, it) }
        val back = K1Protocol(port) {}.readConfigurationOuro { _, _ -> }
        assertEquals(listOf(5, 9, 3), listOf(back[0x4000], back[0x100], back[0x200]).map { it.toInt() })
        // With a null baseline, the SU-75 read-back must still equal the whole written image.
        K1Protocol(port) {}.writeConfigurationSu75(config.copyOf(0x1E00), null) { _, _ -> }
        assertArrayEquals(config.copyOf(0x1E00), K1Protocol(port) {}.readConfigurationSu75 { _, _ -> })

        // After rebooting, the radio answers the hello with its firmware string again.
        K1Protocol(port) {}.rebootRadio()
        assertEquals(K5Radio.STANDARD, K1Protocol(port) {}.quickHello())
    }

    @Test
    fun appSlotsAndSpectrumHistory() {
        val radio = K5Radio()
        val k = K1Protocol(plug(radio)) {}
        k.helloHandshake()
        // 16 zero-padded name bytes followed by 3000 data bytes; readAppSlotName returns the name,
        // and null for an empty slot such as 0.
        val app = "SPECTRUM".toByteArray().copyOf(16) + pattern(3000, 3)
        counted(app.size) { k.writeAppSlot(35, app, it) }
        assertEquals("SPECTRUM", k.readAppSlotName(35))
        assertNull(k.readAppSlotName(0))
        counted(K1Protocol.APP_SLOT_SIZE) { k.eraseAppSlot(35, it) }
        // Erasing a slot that is already empty still reports progress for the full slot size.
        counted(K1Protocol.APP_SLOT_SIZE) { k.eraseAppSlot(0, it) }
        assertNull(k.readAppSlotName(35))

        // With no records in memory the history is an empty list.
        assertTrue(k.readSpectrumHistory { }.isEmpty())
        // two records as the radio keeps them: 145.5 MHz and 433.0 MHz
        for ((i, f) in listOf(14550000, 43300000).withIndex()) {
            val at = K1Protocol.HISTORY_ADDR + i * 16
            // Each 16-byte record holds a le32 frequency in 10 Hz units at +0 (14550000 × 10 Hz =
            // 145.5 MHz), a le32 at +4 and a le16 at +8. HistoryRec lists them as (MHz, +8 value,
            // +4 value).
            K1Frame.le32(f).copyInto(radio.memory, at); K1Frame.le32(60 * i).copyInto(radio.memory, at + 4)
            K1Frame.le16(90 + i).copyInto(radio.memory, at + 8)
        }
        // A new protocol on a fresh plug reads records written straight into radio.memory.
        assertEquals(listOf(K1Protocol.HistoryRec(145.5, 90, 0), K1Protocol.HistoryRec(433.0, 91, 60)),
            K1Protocol(plug(radio)) {}.readSpectrumHistory { })
    }

    @Test
    fun transferResumesThroughReconnectHook() {
        val radio = K5Radio().also { pattern(0x1E00, 4).copyInto(it.memory) }
        var usb = StandInUsb.attach(radio)
        // Detaches the current device once 0x800 bytes are done, cutting the read mid-transfer.
        val drop: (Int, Int) -> Unit = { done, _ -> if (done == 0x800) StandInUsb.detach(usb) }
        val k = K1Protocol(open(usb)) {}
        var calls = 0
        // The hook attaches the same radio again and returns a newly opened port. The read must
        // then finish with the full, correct image after exactly one reconnect.
        k.setReconnectFn { calls++; usb = StandInUsb.attach(radio); TransportInfo(open(usb)) }
        assertArrayEquals(pattern(0x1E00, 4), k.readConfiguration(drop))
        assertEquals(1, calls)
        // without a hook the usb-serial error comes through unchanged
        usb = StandInUsb.attach(radio)
        val e = runCatching { K1Protocol(open(usb)) {}.readConfiguration(drop) }.exceptionOrNull()
        // Without a hook the exception is usb-serial's IOException with its own message.
        assertTrue(e is IOException && e.message == "USB device disconnected")
        // a hook that gives up ends the transfer
        usb = StandInUsb.attach(radio)
        // A hook that returns null gives up, and the failure message still names the disconnect.
        val k2 = K1Protocol(open(usb)) {}.also { it.setReconnectFn { null } }
        assertTrue(runCatching { k2.readConfiguration(drop) }.exceptionOrNull()!!.message!!.contains("disconnected"))
    }

    @Test
    fun flasherTakesPagesAndRadioComesBackNormal() {
        // A 1000-byte image with a first word set; it takes 4 pages here, and the doubled image
        // takes 8 below.
        val fw = ByteArray(1000).also { byteArrayOf(0, 0x30, 0, 0x20).copyInto(it) }
        val radio = K5Radio(inBoot = true)
        val port = plug(radio)
        // waitDev returns the version the radio's bootloader announces.
        assertEquals("2.00.06", K1Flasher(port) {}.waitDev())
        counted(1000) { K1Flasher(port) {}.runFlash(fw, it) }
        assertEquals(4, radio.pagesFlashed)
        // After flashing, the radio leaves its bootloader and answers the hello with the standard
        // firmware.
        assertEquals(K5Radio.STANDARD, K1Protocol(port) {}.quickHelloRetry())

        val k1 = K5Radio(inBoot = true, bootVersion = "7.02", beaconId = 0x057A)
        // The radio is built with boot version "7.02" and a beacon id, and the flasher is given
        // that same version.
        K1Flasher(plug(k1)) {}.runFlashDirect(fw + fw, "7.02", 1402) { _, _ -> }
        assertEquals(8, k1.pagesFlashed)
        assertEquals("UV-K5 V3 / UV-K1", K1Flasher.detectRadioFromBoot("7.02")!!.third)
        assertEquals("UV-K5 V1", K1Flasher.detectRadioFromBoot("2.00.06")!!.third)
    }

    @Test
    fun flashFailuresCarryTheRetryWords() {
        // A radio that is not in its bootloader never answers the flasher, which gives the
        // no-answer message.
        val silent = runCatching { K1Flasher(plug(K5Radio())) {}.runFlash(ByteArray(600)) { _, _ -> } }
        assertTrue(silent.exceptionOrNull()!!.message!!.contains("не отвечает"))
        val usb = StandInUsb.attach(K5Radio(inBoot = true))
        // Detaching once 256 bytes are done must give the dropped-device message instead.
        val cut = runCatching { K1Flasher(open(usb)) {}.runFlash(ByteArray(600)) { d, _ -> if (d == 256) StandInUsb.detach(usb) } }
        assertTrue(cut.exceptionOrNull()!!.message!!.contains("отвалился"))
    }
}
