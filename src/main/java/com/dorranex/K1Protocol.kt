/*
 * Serial programming protocol of the K5 / K1 radio family in normal (firmware) mode: version hello,
 * configuration and calibration images, memory wipe, app slots, spectrum history and reboot. Every
 * call blocks its thread, reports progress as (done, total) bytes and throws a RuntimeException
 * with a readable text on a protocol fault; usb-serial IOExceptions pass through unchanged (the
 * channel editor counts link drops as success, so protocol faults never say closed, disconnected,
 * failed, timeout or broken). With a reconnect hook set, a transfer that loses the USB link waits
 * for the radio to come back on a new port and resumes at the block that was cut off.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlinx.coroutines.runBlocking
import java.io.IOException
import kotlin.math.min

class K1Protocol(
    private var port: UsbSerialPort,
    private val onLog: (String) -> Unit
) {
    /** One record of the radio's spectrum history: frequency, signal level (raw RSSI), seconds. */
    data class HistoryRec(val freqMhz: Double, val rssi: Int, val seconds: Long)

    companion object {
        // Memory layout (addresses of the EEPROM read/write messages; the app's own features have
        // no documented exchange and live in these regions):
        //   0x00000-0x01E00 configuration (standard and SU-75 images, same 200-record layout)
        //   0x01E00-0x02000 calibration, 512 bytes
        //   0x02000-0x0A800 Ouro / KA-52M image (1024 records, names at +0x4000, scan at +0x8000)
        //   0x0A800-0x0B800 spectrum history: 256 records of 16 bytes = freq u32 (10 Hz),
        //                   seconds u32, rssi u16, 6 x 0xFF; the first empty record ends the list
        //   0x10000-0x58000 app slots, 36 (6 banks x 6) of 0x2000 bytes: length u32 (0xFFFFFFFF =
        //                   empty), 12 x 0xFF, then the app; its first 16 bytes are read as its name.
        //                   Past 0xFFFF the 16-bit offset doesn't reach, so these go through this
        //                   app's READ_EXT / WRITE_EXT: the same bodies with a 4-byte address.
        const val CONFIG_ADDR = 0x0000
        const val CONFIG_SIZE = 0x1E00
        const val CALIB_ADDR = 0x1E00
        const val CALIB_SIZE = 0x200
        const val OURO_ADDR = 0x2000
        const val OURO_SIZE = 0x8800
        const val HISTORY_ADDR = 0xA800
        const val HISTORY_RECS = 256
        const val APPS_ADDR = 0x10000
        const val APP_SLOT_SIZE = 0x2000
        const val APP_SLOTS = 36
        const val APP_HEADER = 16

        private const val BLOCK = 0x80
        private const val HELLO_MS = 700
        private const val REPLY_MS = 1000
        private const val MAX_RECONNECTS = 3
    }

    private var reconnectFn: (suspend () -> TransportInfo?)? = null
    private var rx = K1Frame.Reader()
    private var session = 0
    private var inSession = false

    /** The hook that waits for the radio to re-enumerate; null from it means it gave up. */
    fun setReconnectFn(fn: suspend () -> TransportInfo?) {
        reconnectFn = fn
    }

    // ── Hello ─────────────────────────────────────────────────────────────

    /** One version probe: null = no answer, "BOOT" = bootloader beacon, else the firmware version. */
    fun quickHello(): String? {
        session = (System.nanoTime() and 0x7FFFFFFF).toInt()
        send(K1Frame.HELLO, K1Frame.le32(session))
        val m = rx.next(port, HELLO_MS) ?: return null
        return when (m.id) {
            K1Frame.BEACON, K1Frame.BEACON_TYPE_C -> "BOOT"
            K1Frame.HELLO_REPLY -> K1Frame.text(m.body, 0, 16)
            else -> throw unexpected(m.id, K1Frame.HELLO_REPLY)
        }
    }

    fun quickHelloRetry(n: Int = 2): String? {
        repeat(n) { quickHello()?.let { return it } }
        return null
    }

    /** Opens a session; throws when the radio doesn't answer or sits in its bootloader. */
    fun helloHandshake() {
        io { ensureSession() }
    }

    private fun ensureSession() {
        if (inSession) return
        val v = quickHello() ?: throw RuntimeException("K1: рация не отвечает на приветствие")
        if (v == "BOOT") throw RuntimeException("K1: рация в режиме BOOT — включи её в обычном режиме")
        onLog("K1: прошивка $v")
        inSession = true
    }

    // ── Images ────────────────────────────────────────────────────────────

    fun readConfiguration(progress: (Int, Int) -> Unit): ByteArray =
        readRegion(CONFIG_ADDR, CONFIG_SIZE, "конфигурация", progress)

    fun readConfigurationOuro(progress: (Int, Int) -> Unit): ByteArray =
        readRegion(OURO_ADDR, OURO_SIZE, "образ Ouro", progress)

    fun readConfigurationSu75(progress: (Int, Int) -> Unit): ByteArray =
        readRegion(CONFIG_ADDR, CONFIG_SIZE, "образ SU-75", progress)

    /** Writes the image from address 0, never past the configuration into the calibration. */
    fun writeConfiguration(data: ByteArray, progress: (Int, Int) -> Unit) =
        writeRegion(CONFIG_ADDR, data.copyOf(min(data.size, CONFIG_SIZE)), null, "конфигурация", progress)

    /** Sends only the blocks that differ from baseline (all of them when it is null). */
    fun writeConfigurationOuro(data: ByteArray, baseline: ByteArray?, progress: (Int, Int) -> Unit) =
        writeRegion(OURO_ADDR, data.copyOf(min(data.size, OURO_SIZE)), baseline, "образ Ouro", progress)

    fun writeConfigurationSu75(data: ByteArray, baseline: ByteArray?, progress: (Int, Int) -> Unit) =
        writeRegion(CONFIG_ADDR, data.copyOf(min(data.size, CONFIG_SIZE)), baseline, "образ SU-75", progress)

    fun readCalibration(progress: (Int, Int) -> Unit): ByteArray =
        readRegion(CALIB_ADDR, CALIB_SIZE, "калибровка", progress)

    fun writeCalibration(data: ByteArray, progress: (Int, Int) -> Unit) {
        if (data.size != CALIB_SIZE) throw RuntimeException("K1: калибровка должна быть $CALIB_SIZE байт, а не ${data.size}")
        writeRegion(CALIB_ADDR, data, null, "калибровка", progress)
    }

    /** Fills the configuration with 0xFF; the calibration stays. */
    fun cleanMemory(progress: (Int, Int) -> Unit) =
        writeRegion(CONFIG_ADDR, ByteArray(CONFIG_SIZE) { -1 }, null, "память (стирание)", progress)

    fun rebootRadio() {
        send(K1Frame.REBOOT, ByteArray(0))
        onLog("K1: перезагрузка рации")
    }

    // ── App slots ─────────────────────────────────────────────────────────

    fun readAppSlotName(slot: Int): String? {
        val head = io { ensureSession(); readBlock(slotAddr(slot), APP_HEADER + 16) }
        val len = K1Frame.u32(head, 0)
        if (len == 0L || len == 0xFFFFFFFFL) return null
        return K1Frame.text(head, APP_HEADER, min(16L, len).toInt()).ifBlank { "APP" }
    }

    fun writeAppSlot(slot: Int, data: ByteArray, progress: (Int, Int) -> Unit) {
        val max = APP_SLOT_SIZE - APP_HEADER
        if (data.size > max) throw RuntimeException("K1: приложение ${data.size} байт не помещается в слот ($max)")
        // The data goes first and the length last, so a cut-off write leaves the slot empty.
        writeRegion(slotAddr(slot) + APP_HEADER, data, null, "слот ${slot + 1}", progress)
        val head = ByteArray(APP_HEADER) { -1 }
        K1Frame.le32(data.size).copyInto(head)
        io { ensureSession(); writeBlock(slotAddr(slot), head) }
    }

    /** Fills the whole slot with 0xFF: total is the slot size for every slot. */
    fun eraseAppSlot(slot: Int, progress: (Int, Int) -> Unit) =
        writeRegion(slotAddr(slot), ByteArray(APP_SLOT_SIZE) { -1 }, null, "слот ${slot + 1} (стирание)", progress)

    private fun slotAddr(slot: Int): Int {
        if (slot !in 0 until APP_SLOTS) throw RuntimeException("K1: нет слота ${slot + 1}")
        return APPS_ADDR + slot * APP_SLOT_SIZE
    }

    // ── Spectrum history ──────────────────────────────────────────────────

    /** Reads records up to the first empty one; cb gets the count read so far. */
    fun readSpectrumHistory(cb: (Int) -> Unit): List<HistoryRec> {
        val out = ArrayList<HistoryRec>()
        var i = 0
        while (i < HISTORY_RECS) {
            val n = min(BLOCK / 16, HISTORY_RECS - i)
            val b = io { ensureSession(); readBlock(HISTORY_ADDR + i * 16, n * 16) }
            for (r in 0 until n) {
                val f = K1Frame.u32(b, r * 16)
                if (f == 0L || f == 0xFFFFFFFFL) { cb(out.size); return out }
                out += HistoryRec(f / 100000.0, K1Frame.u16(b, r * 16 + 8), K1Frame.u32(b, r * 16 + 4))
            }
            i += n
            cb(out.size)
        }
        return out
    }

    // ── Transfers ─────────────────────────────────────────────────────────

    private fun readRegion(addr: Int, size: Int, what: String, progress: (Int, Int) -> Unit): ByteArray {
        onLog("K1: чтение — $what ($size байт)…")
        val out = ByteArray(size)
        var done = 0
        progress(0, size)
        while (done < size) {
            val n = min(BLOCK, size - done)
            io { ensureSession(); readBlock(addr + done, n) }.copyInto(out, done)
            done += n
            progress(done, size)
        }
        onLog("K1: ✓ прочитано — $what, $size байт")
        return out
    }

    private fun writeRegion(addr: Int, data: ByteArray, baseline: ByteArray?, what: String, progress: (Int, Int) -> Unit) {
        onLog("K1: запись — $what (${data.size} байт)…")
        var done = 0
        var sent = 0
        progress(0, data.size)
        while (done < data.size) {
            val n = min(BLOCK, data.size - done)
            val block = data.copyOfRange(done, done + n)
            val same = baseline != null && baseline.size >= done + n && block.contentEquals(baseline.copyOfRange(done, done + n))
            if (!same) {
                io { ensureSession(); writeBlock(addr + done, block) }
                sent += n
            }
            done += n
            progress(done, data.size)
        }
        onLog("K1: ✓ записано — $what, отправлено $sent из ${data.size} байт")
    }

    private fun readBlock(addr: Int, n: Int): ByteArray {
        val ext = addr + n > 0x10000
        val a = if (ext) K1Frame.le32(addr) else K1Frame.le16(addr)
        send(if (ext) K1Frame.READ_EXT else K1Frame.READ, a + byteArrayOf(n.toByte(), 0) + K1Frame.le32(session))
        val want = if (ext) K1Frame.READ_EXT_REPLY else K1Frame.READ_REPLY
        val body = reply(want, "чтение 0x${addr.toString(16)}")
        val at = if (ext) K1Frame.u32(body, 0).toInt() else K1Frame.u16(body, 0)
        if (body.size != a.size + 2 + n || at != addr)
            throw RuntimeException("K1: неверный ответ на чтение 0x${addr.toString(16)}: ${body.size} байт с адреса 0x${at.toString(16)}")
        return body.copyOfRange(a.size + 2, body.size)
    }

    private fun writeBlock(addr: Int, data: ByteArray) {
        val ext = addr + data.size > 0x10000
        val a = if (ext) K1Frame.le32(addr) else K1Frame.le16(addr)
        send(if (ext) K1Frame.WRITE_EXT else K1Frame.WRITE, a + byteArrayOf(data.size.toByte(), 1) + K1Frame.le32(session) + data)
        val want = if (ext) K1Frame.WRITE_EXT_REPLY else K1Frame.WRITE_REPLY
        val body = reply(want, "запись 0x${addr.toString(16)}")
        val at = if (body.size < a.size) -1 else if (ext) K1Frame.u32(body, 0).toInt() else K1Frame.u16(body, 0)
        if (at != addr) throw RuntimeException("K1: рация подтвердила запись не того адреса (0x${at.toString(16)} вместо 0x${addr.toString(16)})")
    }

    private fun reply(id: Int, what: String): ByteArray {
        val m = rx.next(port, REPLY_MS) ?: throw RuntimeException("K1: нет ответа рации на $what")
        if (m.id != id) throw unexpected(m.id, id)
        return m.body
    }

    private fun unexpected(got: Int, want: Int) = RuntimeException(
        if (got == K1Frame.BEACON || got == K1Frame.BEACON_TYPE_C) "K1: рация в режиме BOOT"
        else "K1: неожиданный ответ рации 0x${got.toString(16)} вместо 0x${want.toString(16)}"
    )

    private fun send(id: Int, body: ByteArray) = port.write(K1Frame.encode(id, body), 1000)

    /** Runs one exchange; a lost link goes through the reconnect hook and the exchange reruns. */
    private fun <T> io(exchange: () -> T): T {
        var drops = 0
        while (true) {
            try {
                return exchange()
            } catch (e: IOException) {
                val fn = reconnectFn
                if (fn == null || ++drops > MAX_RECONNECTS) throw e
                onLog("K1: ⚡ ${e.message} — жду переподключения рации…")
                val info = runBlocking { fn() } ?: throw RuntimeException("K1: рация не вернулась: ${e.message}", e)
                port = info.port
                rx = K1Frame.Reader()
                inSession = false
                onLog("K1: рация снова на связи, продолжаю")
            }
        }
    }
}

/**
 * Frame codec shared by K1Protocol, K1Flasher and the bootloader beacon listen, after the family's
 * public protocol description: AB CD, payload length u16 LE, then payload + CRC-16/XMODEM (LE) of
 * the payload, both XORed with a 16-byte table, then DC BA. The payload is message id u16 LE, body
 * length u16 LE, body. The radio puts 0xFFFF in place of the CRC of its replies.
 */
internal object K1Frame {
    const val HELLO = 0x0514
    const val HELLO_REPLY = 0x0515
    const val BEACON = 0x0518
    const val FW_PAGE = 0x0519
    const val FW_PAGE_ACK = 0x051A
    const val READ = 0x051B
    const val READ_REPLY = 0x051C
    const val WRITE = 0x051D
    const val WRITE_REPLY = 0x051E
    const val FW_VERSION = 0x0530
    const val BEACON_TYPE_C = 0x057A
    const val REBOOT = 0x05DD
    // This app's own (see the memory layout in K1Protocol): reads and writes past 64 KB.
    const val READ_EXT = 0x0550
    const val READ_EXT_REPLY = 0x0551
    const val WRITE_EXT = 0x0552
    const val WRITE_EXT_REPLY = 0x0553

    private val XOR = intArrayOf(0x16, 0x6C, 0x14, 0xE6, 0x2E, 0x91, 0x0D, 0x40, 0x21, 0x35, 0xD5, 0x40, 0x13, 0x03, 0xE9, 0x80)

    class Msg(val id: Int, val body: ByteArray)

    /** A bootloader beacon: its message id, the boot version and the chip id bytes. */
    class Beacon(val id: Int, val version: String, val uid: ByteArray)

    fun le16(v: Int) = byteArrayOf(v.toByte(), (v shr 8).toByte())
    fun le32(v: Int) = byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte())
    fun u16(b: ByteArray, o: Int) = (b[o].toInt() and 0xFF) or ((b[o + 1].toInt() and 0xFF) shl 8)
    fun u32(b: ByteArray, o: Int) = (u16(b, o).toLong() or (u16(b, o + 2).toLong() shl 16))

    /** The printable ASCII from o, at most n bytes, up to the first other byte (0x00, 0xFF…). */
    fun text(b: ByteArray, o: Int, n: Int): String {
        val sb = StringBuilder()
        for (i in o until min(b.size, o + n)) {
            val c = b[i].toInt() and 0xFF
            if (c !in 0x20..0x7E) break
            sb.append(c.toChar())
        }
        return sb.toString()
    }

    fun crc16(b: ByteArray, n: Int): Int {
        var crc = 0
        for (i in 0 until n) {
            crc = crc xor ((b[i].toInt() and 0xFF) shl 8)
            repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
            crc = crc and 0xFFFF
        }
        return crc
    }

    fun encode(id: Int, body: ByteArray): ByteArray {
        val payload = le16(id) + le16(body.size) + body
        val plain = payload + le16(crc16(payload, payload.size))
        val obf = ByteArray(plain.size) { (plain[it].toInt() xor XOR[it % 16]).toByte() }
        return byteArrayOf(0xAB.toByte(), 0xCD.toByte()) + le16(payload.size) + obf + byteArrayOf(0xDC.toByte(), 0xBA.toByte())
    }

    /** Listens for a bootloader beacon (either id) for up to ms; other frames are skipped. */
    fun awaitBeacon(port: UsbSerialPort, rx: Reader, ms: Int): Beacon? {
        val end = System.currentTimeMillis() + ms
        while (true) {
            val left = (end - System.currentTimeMillis()).toInt()
            if (left <= 0) return null
            val m = rx.next(port, left) ?: return null
            if (m.id == BEACON || m.id == BEACON_TYPE_C)
                return Beacon(m.id, text(m.body, 16, 16), m.body.copyOf(min(16, m.body.size)))
        }
    }

    /** Collects bytes from the port and cuts whole frames out of them. */
    class Reader {
        private var buf = ByteArray(0)

        /** The next frame within timeoutMs, or null; a bad checksum or length throws. */
        fun next(port: UsbSerialPort, timeoutMs: Int): Msg? {
            val end = System.currentTimeMillis() + timeoutMs
            val chunk = ByteArray(512)
            while (true) {
                cut()?.let { return it }
                val left = (end - System.currentTimeMillis()).toInt()
                if (left <= 0) return null
                val n = port.read(chunk, left)
                if (n > 0) buf += chunk.copyOf(n)
            }
        }

        private fun cut(): Msg? {
            while (true) {
                var i = 0
                while (i < buf.size && !(buf[i] == 0xAB.toByte() && (i + 1 == buf.size || buf[i + 1] == 0xCD.toByte()))) i++
                buf = buf.copyOfRange(i, buf.size)
                if (buf.size < 4) return null
                val len = u16(buf, 2)
                val total = len + 8
                // A length past any real message, or a missing trailer, is no frame: resync.
                if (len > 0x400 || (buf.size >= total && (buf[total - 2] != 0xDC.toByte() || buf[total - 1] != 0xBA.toByte()))) {
                    buf = buf.copyOfRange(1, buf.size)
                    continue
                }
                if (buf.size < total) return null
                val plain = ByteArray(len + 2) { (buf[4 + it].toInt() xor XOR[it % 16]).toByte() }
                buf = buf.copyOfRange(total, buf.size)
                val crc = u16(plain, len)
                if (crc != 0xFFFF && crc != crc16(plain, len)) throw RuntimeException("K1: ответ рации с неверной контрольной суммой")
                if (len < 4 || u16(plain, 2) + 4 != len) throw RuntimeException("K1: кадр рации неверной длины ($len байт)")
                return Msg(u16(plain, 0), plain.copyOfRange(4, len))
            }
        }
    }
}
