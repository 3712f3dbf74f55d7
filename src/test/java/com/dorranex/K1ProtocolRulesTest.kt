/*
 * Checks K1Protocol's reply handling with ScriptPort, which answers each written frame with the
 * next scripted reply. Replies are built with K1Frame.encode, so a test makes a fault by changing
 * one byte or the reply type. failure runs a call that must throw a RuntimeException and returns
 * its message. assertFault then checks that the message holds the expected wording and none of the
 * words the channel editor reads as a link drop.
 */
package com.dorranex

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import com.hoho.android.usbserial.driver.UsbSerialPort
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** The protocol's rules against a line whose far end answers each frame with scripted bytes. */
class K1ProtocolRulesTest {
    /**
     * Each write moves at most one queued reply into the inbox, so replies line up with the frames
     * sent; once the queue is empty, later writes get no answer.
     */
    private class ScriptPort(vararg replies: ByteArray) : UsbSerialPort {
        private val queue = ArrayDeque(replies.toList())
        private var inbox = ByteArray(0)
        var writes = 0

        override fun write(src: ByteArray, timeoutMs: Int) { writes++; queue.removeFirstOrNull()?.let { inbox += it } }
        override fun read(dest: ByteArray, timeoutMs: Int): Int {
            // An empty inbox sleeps for the full timeout and returns 0, so silence takes real time
            // as it would on a quiet line.
            if (inbox.isEmpty()) { Thread.sleep(timeoutMs.toLong()); return 0 }
            val n = minOf(dest.size, inbox.size)
            inbox.copyInto(dest, 0, 0, n); inbox = inbox.copyOfRange(n, inbox.size)
            return n
        }
        override fun getDevice(): UsbDevice? = null
        override fun open(connection: UsbDeviceConnection?) {}
        override fun close() {}
        override fun setParameters(baudRate: Int, dataBits: Int, stopBits: Int, parity: Int) {}
        override fun getDTR() = false
        override fun setDTR(value: Boolean) {}
        override fun getRTS() = false
        override fun setRTS(value: Boolean) {}
    }

    /**
     * The version text is zero-padded to 36 bytes as the hello reply's payload.
     */
    private val hello = K1Frame.encode(K1Frame.HELLO_REPLY, "2.01.32".toByteArray().copyOf(36))
    /**
     * A read reply holds the address as two little-endian bytes, then the data length and a zero
     * byte, then the data.
     */
    private fun readReply(addr: Int, data: ByteArray) =
        K1Frame.encode(K1Frame.READ_REPLY, K1Frame.le16(addr) + byteArrayOf(data.size.toByte(), 0) + data)

    private fun failure(port: ScriptPort, call: (K1Protocol) -> Unit): String {
        try { call(K1Protocol(port) {}) } catch (e: RuntimeException) { return e.message!! }
        fail("no exception"); return ""
    }

    /** Texts of protocol faults must not carry the words the channel editor reads as a link drop. */
    private fun assertFault(msg: String, word: String) {
        assertTrue(msg, msg.contains(word))
        assertTrue(msg, listOf("closed", "disconnected", "failed", "timeout", "broken").none { msg.contains(it, true) })
    }

    @Test
    fun framingAndChecksumOfReplies() {
        // noise before a frame is skipped
        assertEquals("2.01.32", K1Protocol(ScriptPort(byteArrayOf(1, 0xAB.toByte(), 7) + hello)) {}.quickHello())
        // Changing one byte near the end, with the frame length kept, must be reported as a
        // checksum fault.
        val bad = hello.copyOf().also { it[it.size - 3] = (it[it.size - 3] + 1).toByte() }
        assertFault(failure(ScriptPort(bad)) { it.quickHello() }, "контрольной суммой")
    }

    @Test
    fun replyOfWrongTypeOrLengthIsRefused() {
        assertFault(failure(ScriptPort(hello, hello)) { it.readCalibration { _, _ -> } }, "неожиданный ответ")
        // readCalibration must refuse each of these replies: 64 bytes for 0x1E00, and 128 bytes
        // for 0x1E80.
        assertFault(failure(ScriptPort(hello, readReply(0x1E00, ByteArray(64)))) { it.readCalibration { _, _ -> } }, "неверный ответ")
        assertFault(failure(ScriptPort(hello, readReply(0x1E80, ByteArray(128)))) { it.readCalibration { _, _ -> } }, "неверный ответ")
        assertFault(failure(ScriptPort(hello, K1Frame.encode(K1Frame.WRITE_REPLY, K1Frame.le16(0)))) {
            it.writeCalibration(ByteArray(512)) { _, _ -> }
        }, "не того адреса")
    }

    @Test
    fun silenceIsNoHelloAndAReadableError() {
        val port = ScriptPort()
        // Two tries against silence send exactly two frames and return null rather than throwing.
        assertNull(K1Protocol(port) {}.quickHelloRetry(2))
        assertEquals(2, port.writes)
        assertFault(failure(ScriptPort(hello)) { it.readConfiguration { _, _ -> } }, "нет ответа")
        assertFault(failure(ScriptPort()) { it.helloHandshake() }, "не отвечает")
    }
}
