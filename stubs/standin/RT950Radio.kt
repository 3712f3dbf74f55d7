/*
 * Stand-in for an RT-950 radio at the far end of the serial line (the USB cable, or Bluetooth LE
 * through the tests' BLE stand-in peer). It answers the clone exchange that RT950Cps speaks:
 * the handshake string (ACK), the 'F' and 'M' queries, the "SEND" key negotiation (ACK), block
 * reads 'R' and block writes 'W' masked with the negotiated key, and the end command 'E'. Blocks
 * come from and go to a memory array, so what is written reads back. Incoming bytes are gathered
 * until a whole command is there; the class and handle() are open, so the bootloader exchange of
 * RT950Flasher can be answered by a subclass in further states.
 * It also has the bootloader that RT950Flasher speaks: "UPDATE" after the handshake (or bootKeys,
 * the radio switched on with the side keys held) brings it up; frames AA cmd seq len payload crc 55
 * (CRC-16/XMODEM over cmd..payload) are answered by a 9-byte frame whose byte 3 is ACK or NAK:
 * probe, version "BOOTLOADER_V3", the model field (must name this radio's model), the last page
 * index, 1024-byte pages, and end, after which the pages are its firmware.
 */
package standin

import java.io.ByteArrayOutputStream

open class RT950Radio(
    /** The radio's memory, addressed by the 16-bit block address; 0xFF where nothing is written. */
    val memory: ByteArray = ByteArray(0x10000) { 0xFF.toByte() },
    private val model: String = "RT-950"
) : SerialDevice() {
    private val inbox = ByteArrayOutputStream()

    /** IDLE until the handshake, CLONE until the key is agreed, KEYED for block transfers. */
    protected var state = IDLE
    protected var key: ByteArray? = null

    override fun onConnect() {
        synchronized(this) { inbox.reset(); state = IDLE; key = null }
    }

    override fun onReceive(data: ByteArray) {
        inbox.write(data, 0, data.size)
        var buf = inbox.toByteArray()
        while (buf.isNotEmpty()) {
            val used = handle(buf)
            if (used <= 0) break
            buf = buf.copyOfRange(used, buf.size)
        }
        inbox.reset()
        inbox.write(buf, 0, buf.size)
    }

    /** Answers the command at the start of buf; returns the bytes it used, 0 to wait for more. */
    protected open fun handle(buf: ByteArray): Int {
        if (state == BOOT || bootKeys) return boot(buf)
        // The handshake string restarts the session in any state.
        val hs = find(buf, HANDSHAKE)
        if (hs == 0) {
            send(byteArrayOf(ACK)); state = CLONE; key = null
            return HANDSHAKE.size
        }
        // Idle, bytes before the handshake are noise; a tail that may start it is kept.
        if (state == IDLE) return if (hs > 0) hs else maxOf(0, buf.size - HANDSHAKE.size + 1)
        val cmd = buf[0].toInt() and 0xFF
        if (state == CLONE) when (cmd) {
            'F'.code -> { send(pad(model + " CPS", 16)); return 1 }
            'M'.code -> { send(pad(model, 12)); return 1 }
            'U'.code -> {
                if (buf.size < 6) return 0
                if (String(buf, 0, 6, Charsets.US_ASCII) != "UPDATE") return 1
                send(byteArrayOf(ACK)); state = BOOT
                return 6
            }
            'S'.code -> {
                if (buf.size < 25) return 0
                // The key is the table entry picked by the index byte that send[4] points at.
                val b2 = buf[4].toInt() and 0xFF
                val off = if (b2 and 0x20 != 0) 2 * (b2 - 0x20) + 1 else 2 * (b2 - 0x10)
                val idx = if (off in 0..18) buf[5 + off].toInt() and 0xFF else -1
                if (String(buf, 0, 4, Charsets.US_ASCII) == "SEND" && idx in KEYS.indices) {
                    key = KEYS[idx].toByteArray(Charsets.US_ASCII); state = KEYED
                    send(byteArrayOf(ACK))
                }
                return 25
            }
        } else when (cmd) {
            'R'.code -> {
                if (buf.size < 4) return 0
                val addr = address(buf); val n = buf[3].toInt() and 0xFF
                val data = ByteArray(n) { i -> if (addr + i < memory.size) memory[addr + i] else 0xFF.toByte() }
                send(byteArrayOf('W'.code.toByte(), buf[1], buf[2], buf[3]) + mask(data))
                return 4
            }
            'W'.code -> {
                if (buf.size < 4) return 0
                val n = buf[3].toInt() and 0xFF
                if (buf.size < 4 + n) return 0
                val addr = address(buf)
                mask(buf.copyOfRange(4, 4 + n)).forEachIndexed { i, b -> if (addr + i < memory.size) memory[addr + i] = b }
                send(byteArrayOf(ACK))
                return 4 + n
            }
            'E'.code -> { state = IDLE; key = null; return 1 }
        }
        return 1 // a byte no command starts with is dropped
    }

    /** The radio's side of the data mask: key byte i % 4, bytes 00, FF, the key byte and its inverse pass as they are. */
    protected fun mask(b: ByteArray): ByteArray {
        val k = key ?: return b
        return ByteArray(b.size) { i ->
            val kw = k[i % 4].toInt() and 0xFF
            val v = b[i].toInt() and 0xFF
            if (kw == 0x20 || v == 0 || v == 0xFF || v == kw || v == kw xor 0xFF) b[i] else (v xor kw).toByte()
        }
    }

    private fun address(buf: ByteArray) = ((buf[1].toInt() and 0xFF) shl 8) or (buf[2].toInt() and 0xFF)

    private fun pad(s: String, n: Int) = ByteArray(n) { i -> if (i < s.length) s[i].code.toByte() else 0x20 }

    private fun find(buf: ByteArray, what: ByteArray): Int {
        for (i in 0..buf.size - what.size) if ((what.indices).all { buf[i + it] == what[it] }) return i
        return -1
    }

    /** Set when the radio is switched on into its bootloader (manual boot); cleared when a flash ends. */
    @Volatile var bootKeys = false
    /** The image last flashed to the end: every page received, padding included. */
    @Volatile var firmware: ByteArray? = null
    private var pages: ByteArray? = null

    private fun boot(buf: ByteArray): Int {
        if (buf[0] != 0xAA.toByte()) return 1
        if (buf.size < 9) return 0
        val len = u16(buf, 4)
        if (buf.size < 9 + len) return 0
        if (buf[8 + len] != 0x55.toByte()) return 1
        val cmd = buf[1].toInt() and 0xFF
        val seq = u16(buf, 2)
        val payload = buf.copyOfRange(6, 6 + len)
        val img = pages
        var ok = crc16(buf.copyOfRange(1, 6 + len)) == u16(buf, 6 + len)
        if (ok) when (cmd) {
            0x42 -> {}
            0x0A -> ok = String(payload, Charsets.US_ASCII) == "BOOTLOADER_V3"
            0x02 -> ok = String(payload, Charsets.ISO_8859_1).trimEnd('\u0000', '\u00FF', ' ') == model
            0x04 -> pages = ByteArray((u16(payload, 0) + 1) * 1024)
            0x03 -> { ok = img != null && len == 1024 && (seq + 1) * 1024 <= img.size; if (ok) payload.copyInto(img!!, seq * 1024) }
            0x45 -> { firmware = img; pages = null; state = IDLE; bootKeys = false }
            else -> ok = false
        }
        val reply = byteArrayOf(cmd.toByte(), 0, if (ok) ACK else NAK, 0, 0)
        val c = crc16(reply)
        send(byteArrayOf(0xAA.toByte()) + reply + byteArrayOf((c shr 8).toByte(), c.toByte(), 0x55))
        return 9 + len
    }

    private fun u16(b: ByteArray, at: Int) = ((b[at].toInt() and 0xFF) shl 8) or (b[at + 1].toInt() and 0xFF)

    private fun crc16(data: ByteArray): Int {
        var crc = 0
        for (b in data) {
            crc = crc xor ((b.toInt() and 0xFF) shl 8)
            repeat(8) { crc = (if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1) and 0xFFFF }
        }
        return crc
    }

    companion object {
        const val BOOT = 3
        const val NAK: Byte = 0x15
        const val IDLE = 0
        const val CLONE = 1
        const val KEYED = 2
        const val ACK: Byte = 6
        val HANDSHAKE = "PROGRAMBT9000U".toByteArray(Charsets.US_ASCII)
        val KEYS = listOf(
            "BHT ", "CO 7", "A ES", " EIY", "M PQ", "XN Y", "RVB ", " HQP", "W RC", "MS N",
            " SAT", "K DH", "ZO R", "C SL", "6RB ", " JCG", "PN V", "J PK", "EK L", "I LZ"
        )
    }
}
