package com.dorranex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class FirmwareUnpackerTest {
    private fun image(size: Int, firstWord: Int) = ByteArray(size).also {
        for (i in 0 until 4) it[i] = (firstWord ushr (8 * i)).toByte()
    }

    @Test
    fun targetFollowsSizeAndStackAddress() {
        assertEquals("K5V1", FirmwareUnpacker.detectFirmwareTarget(image(0x8000, 0x20003000))!!.model)
        assertEquals("K5V2", FirmwareUnpacker.detectFirmwareTarget(image(0x8000, 0x20002800))!!.model)
        assertEquals("PY32F071", FirmwareUnpacker.detectFirmwareTarget(image(0xF401, 0x20003000))!!.model)
        // a low stack address with a "1.x" version at 0x2000 is a V2 image
        val v = image(0x3000, 0x20001000).also { "1.2".toByteArray().copyInto(it, 0x2000) }
        assertEquals("K5V2", FirmwareUnpacker.detectFirmwareTarget(v)!!.model)
    }

    @Test
    fun rawImageIsKeptAndPackedOneIsChecked() {
        val raw = image(0x3000, 0x20003000)
        assertSame(raw, FirmwareUnpacker.unpackFirmware(raw))
        // packed: not raw, its version block at 0x2000..0x200F is cut out
        val packed = image(0x3000, 0x12345678)
        assertEquals(0x3000 - 16, FirmwareUnpacker.unpackFirmware(packed).size)
        // a matching trailing CRC is dropped; without one the whole input is kept
        val body = image(0x100, 0x12345678)
        var crc = 0
        for (b in body) { crc = crc xor ((b.toInt() and 0xFF) shl 8); repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }; crc = crc and 0xFFFF }
        val signed = body + byteArrayOf(crc.toByte(), (crc shr 8).toByte())
        assertEquals(0x100, FirmwareUnpacker.unpackFirmware(signed).size)
        signed[10] = 1
        assertEquals(0x102, FirmwareUnpacker.unpackFirmware(signed).size)
    }
}
