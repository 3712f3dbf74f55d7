/*
 * Stand-in for a K5 / K1 family radio at the far end of its USB serial programming line. It keeps
 * its memory (configuration, calibration, the Ouro image, history, app slots; the layout is in
 * K1Protocol) in a byte array and answers the frames of the family's programming protocol from it:
 * hello with the firmware string chosen when it is made, memory read and write within the session
 * the hello opened, reboot. Made in its bootloader or put there later (inBoot), it beacons its
 * boot version until it is told a firmware version, takes and counts firmware pages, acknowledges
 * each one, and after the last one is back in normal mode. Frames with a wrong checksum are
 * ignored, as the radio does.
 */
package standin

import java.io.ByteArrayOutputStream

class K5Radio(
    val firmware: String = STANDARD,
    inBoot: Boolean = false,
    val bootVersion: String = "2.00.06",
    val beaconId: Int = 0x0518,
) : SerialDevice() {
    companion object {
        // Firmware strings, one per editor mode (and the SU-75 revision) the app tells apart.
        const val STANDARD = "2.01.32"
        const val OURO = "KA-52M OURO 1.07"
        const val SU75 = "SU-75 1.05"
        const val SU75_NEO = "SU-75 NEO 2.01"

        private val XOR = intArrayOf(0x16, 0x6C, 0x14, 0xE6, 0x2E, 0x91, 0x0D, 0x40, 0x21, 0x35, 0xD5, 0x40, 0x13, 0x03, 0xE9, 0x80)
    }

    val memory = ByteArray(0x58000) { -1 }
    @Volatile var pagesFlashed = 0
        private set

    private val rx = ByteArrayOutputStream()
    private var session: Int? = null
    @Volatile private var toldVersion = false
    @Volatile private var beaconing = false

    /** In the bootloader (set it as the user does by powering on with PTT held), or in normal mode. */
    @Volatile var inBoot = inBoot
        set(v) {
            val was = field
            field = v
            if (v && !was && isConnected) restart()
        }

    override fun onConnect() = restart()

    private fun restart() {
        synchronized(this) {
            rx.reset()
            session = null
            toldVersion = false
        }
        if (!inBoot || beaconing) return
        beaconing = true
        Thread({
            while (isConnected && inBoot && !toldVersion) {
                val body = ByteArray(32)
                for (i in 0 until 16) body[i] = (0xA0 + i).toByte()
                bootVersion.toByteArray().copyInto(body, 16)
                send(frame(beaconId, body))
                Thread.sleep(300)
            }
            beaconing = false
        }, "K5Radio beacon").apply { isDaemon = true }.start()
    }

    override fun onReceive(data: ByteArray) {
        rx.write(data)
        var buf = rx.toByteArray()
        while (true) {
            val start = (0 until buf.size - 1).firstOrNull { buf[it] == 0xAB.toByte() && buf[it + 1] == 0xCD.toByte() }
            if (start == null) { buf = if (buf.lastOrNull() == 0xAB.toByte()) byteArrayOf(0xAB.toByte()) else ByteArray(0); break }
            if (buf.size < start + 4) break
            val len = u16(buf, start + 2)
            val end = start + len + 8
            if (buf.size < end) { buf = buf.copyOfRange(start, buf.size); break }
            val plain = ByteArray(len + 2) { (buf[start + 4 + it].toInt() xor XOR[it % 16]).toByte() }
            buf = buf.copyOfRange(end, buf.size)
            if (len >= 4 && u16(plain, len) == crc(plain, len)) handle(u16(plain, 0), plain.copyOfRange(4, len))
        }
        rx.reset()
        rx.write(buf)
    }

    private fun handle(id: Int, b: ByteArray) {
        if (inBoot) when (id) {
            0x0530 -> toldVersion = true
            0x0519 -> {
                val page = u16(b, 4)
                pagesFlashed++
                send(frame(0x051A, b.copyOf(6) + byteArrayOf(0, 0)))
                if (page == u16(b, 6) - 1) inBoot = false
            }
        } else when (id) {
            0x0514 -> {
                session = u32(b, 0)
                send(frame(0x0515, firmware.toByteArray().copyOf(16) + ByteArray(20)))
            }
            0x051B, 0x0550 -> {
                val w = if (id == 0x0550) 4 else 2
                val addr = if (w == 4) u32(b, 0) else u16(b, 0)
                val n = b[w].toInt() and 0xFF
                if (u32(b, w + 2) == session && addr + n <= memory.size)
                    send(frame(id + 1, b.copyOf(w + 2) + memory.copyOfRange(addr, addr + n)))
            }
            0x051D, 0x0552 -> {
                val w = if (id == 0x0552) 4 else 2
                val addr = if (w == 4) u32(b, 0) else u16(b, 0)
                val n = b[w].toInt() and 0xFF
                if (u32(b, w + 2) == session && addr + n <= memory.size) {
                    b.copyInto(memory, addr, w + 6, w + 6 + n)
                    send(frame(id + 1, b.copyOf(w)))
                }
            }
            0x05DD -> session = null
        }
    }

    private fun frame(id: Int, body: ByteArray): ByteArray {
        val payload = le16(id) + le16(body.size) + body
        // The radio sends 0xFFFF where the checksum of its replies would be.
        val plain = payload + byteArrayOf(-1, -1)
        val out = ByteArray(plain.size) { (plain[it].toInt() xor XOR[it % 16]).toByte() }
        return byteArrayOf(0xAB.toByte(), 0xCD.toByte()) + le16(payload.size) + out + byteArrayOf(0xDC.toByte(), 0xBA.toByte())
    }

    private fun crc(b: ByteArray, n: Int): Int {
        var c = 0
        for (i in 0 until n) {
            c = c xor ((b[i].toInt() and 0xFF) shl 8)
            repeat(8) { c = (if (c and 0x8000 != 0) (c shl 1) xor 0x1021 else c shl 1) and 0xFFFF }
        }
        return c
    }

    private fun le16(v: Int) = byteArrayOf(v.toByte(), (v shr 8).toByte())
    private fun u16(b: ByteArray, o: Int) = (b[o].toInt() and 0xFF) or ((b[o + 1].toInt() and 0xFF) shl 8)
    private fun u32(b: ByteArray, o: Int) = u16(b, o) or (u16(b, o + 2) shl 16)
}
