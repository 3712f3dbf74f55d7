package com.dorranex

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RT950CodecTest {
    @Test
    fun channelRecordRoundTrips() {
        val c = RT950Codec.Chan(145_500_000, 145_000_000, "88.5", "D023N", "AM", true, "M", true, "CALL")
        val rec = RT950Codec.encode(c)
        assertEquals(RT950Codec.REC, rec.size)
        // BCD, lowest digits first, 10 Hz units: 14550000 -> 00 00 55 14
        assertArrayEquals(byteArrayOf(0x00, 0x00, 0x55, 0x14), rec.copyOfRange(0, 4))
        // 88.5 Hz -> 885 = 0x0375 little-endian; DCS D023N is index 0 -> stored 1
        assertArrayEquals(byteArrayOf(0x75, 0x03, 0x01, 0x00), rec.copyOfRange(8, 12))
        assertEquals(c, RT950Codec.decode(rec, 0))
        assertEquals("NAM", RT950Codec.modeLabel(c))
    }

    @Test
    fun emptyAndDefaultedFields() {
        assertNull(RT950Codec.decode(ByteArray(64) { 0xFF.toByte() }, 32))
        // no TX means TX = RX; unknown tones are OFF; an inverted code given as R is stored as I
        val rec = RT950Codec.encode(RT950Codec.Chan(446_006_250, 0, "XYZ", "D754R", "FM", false, "", false, "ABCDEFGHIJKLMNOP"))
        val back = RT950Codec.decode(rec, 0)!!
        assertEquals(446_006_250, back.txHz)
        assertEquals("OFF", back.rxTone)
        assertEquals("D754I", back.txTone)
        assertEquals("H", back.pwr)
        assertEquals("ABCDEFGHIJKL", back.name)
    }

    @Test
    fun edgesOfTheRecordFormat() {
        // an all-zero slot and a field with a non-decimal nibble both read as empty
        assertNull(RT950Codec.decode(ByteArray(32), 0))
        val base = RT950Codec.Chan(999_999_990, 0, "254.1", "OFF", "FM", false, "H", true, "频道频道频道频道")
        val rec = RT950Codec.encode(base)
        assertNull(RT950Codec.decode(rec.copyOf().also { it[0] = 0x1A }, 0))
        val back = RT950Codec.decode(rec, 0)!!
        assertEquals(999_999_990, back.rxHz)
        // a GB2312 name is cut at 12 bytes, that is 6 characters
        assertEquals("频道频道频道", back.name)
        // a DCS index past the list and an all-FF tone are OFF; a power code above 2 is L
        rec[8] = (RT950Codec.DCS.size + 1).toByte(); rec[9] = 0
        rec[10] = 0xFF.toByte(); rec[11] = 0xFF.toByte(); rec[14] = 7
        val odd = RT950Codec.decode(rec, 0)!!
        assertEquals(listOf("OFF", "OFF", "L"), listOf(odd.rxTone, odd.txTone, odd.pwr))
        // a CTCSS tone reads back the same under a locale with a decimal comma
        val locale = java.util.Locale.getDefault()
        java.util.Locale.setDefault(java.util.Locale("ru", "RU"))
        try {
            val c = RT950Codec.decode(RT950Codec.encode(base), 0)!!
            assertEquals("254.1", c.rxTone)
            assertEquals(c, RT950Codec.decode(RT950Codec.encode(c), 0))
        } finally {
            java.util.Locale.setDefault(locale)
        }
    }
}
