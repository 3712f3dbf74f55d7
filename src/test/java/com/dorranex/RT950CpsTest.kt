package com.dorranex

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.RT950Radio
import standin.SerialDevice

/** RT950Cps's rules against the stand-in radio: handshake and key, a bad reply, BLE retries. */
class RT950CpsTest {
    private var resets = 0

    /** The bytes go straight to the stand-in device and back. */
    private fun line(dev: SerialDevice, ble: Boolean = false) = object : RT950Transport {
        override fun isBle() = ble
        override fun read(buffer: ByteArray, timeoutMs: Int) = maxOf(0, dev.take(buffer, timeoutMs))
        override fun write(data: ByteArray, timeoutMs: Int) = dev.receive(data)
        override fun reset() { resets++ }
        override fun setup() {}
    }.also { dev.connect() }

    @Test
    fun everyKeyTheHandshakeAgreesMasksBlocksAsTheRadioDoes() {
        val radio = RT950Radio()
        val cps = RT950Cps(line(radio)) {}
        // Every byte value, so the key masks most of them and leaves 00, FF and its own bytes.
        val data = ByteArray(128) { (it * 2).toByte() } + ByteArray(128) { (it * 2 + 1).toByte() }
        assertEquals("RT-950", cps.handshake())
        cps.writeRegion(0x7C00, data) { _, _ -> }
        assertArrayEquals(data, radio.memory.copyOfRange(0x7C00, 0x7D00))
        // A new session picks a new random key each time.
        repeat(20) {
            cps.handshake()
            assertArrayEquals(data.copyOfRange(128, 256), cps.readBlockPublic(0x7C80))
        }
    }

    @Test
    fun aBadReplyFailsTheExchange() {
        val nak = object : SerialDevice() {
            override fun onReceive(data: ByteArray) = send(byteArrayOf(0x15))
        }
        val e = assertThrows(RuntimeException::class.java) { RT950Cps(line(nak)) {}.handshake() }
        assertTrue(e.message!!.contains("handshake"))

        // A radio that leaves the first block read unanswered.
        val lossy = object : RT950Radio() {
            var dropped = false
            override fun handle(buf: ByteArray): Int {
                if (state == KEYED && buf[0] == 'R'.code.toByte() && !dropped && buf.size >= 4) { dropped = true; return 4 }
                return super.handle(buf)
            }
        }
        RT950Codec.encode(RT950Codec.Chan(145_000_000, 0, "OFF", "OFF", "FM", false, "H", true, "X")).copyInto(lossy.memory, 0)
        // Over USB the first failure ends the read.
        val usb = RT950Cps(line(lossy)) {}
        usb.handshake()
        assertThrows(RuntimeException::class.java) { usb.readBlockPublic(0) }
        // Over BLE the transport is reset and the block asked again.
        lossy.dropped = false
        resets = 0
        val ble = RT950Cps(line(lossy, ble = true)) {}
        ble.handshake()
        val before = resets
        assertEquals("X", RT950Codec.decode(ble.readBlockPublic(0), 0)!!.name)
        assertEquals(1, resets - before)
    }
}
