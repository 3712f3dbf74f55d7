/*
 * Drives a radio's clone-programming protocol over an RT950Transport. handshake() opens the
 * session and negotiates a 4-byte key. After that, each block read or write exchanges a record of
 * command, 16-bit address, length and data, with the data masked by the key. readBlock and
 * writeBlock move single blocks, and readChannels, readBlockPublic, writeChannels and writeRegion
 * loop over them in 128-byte steps. The key is the only state shared across calls, so handshake
 * must run before any block transfer; until then xor passes data through unchanged. On BLE the
 * handshake steps are spaced by pauses, and each block is retried up to three times with a
 * transport reset between attempts.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort
import java.util.Random

/**
 * RT-950 CPS (Clone) — чтение/запись каналов через RT950Transport (USB-serial или BLE).
 * Протокол: handshake → ACK(0x06) → 'F' (ответ 16 байт) → 'M' (ID-ответ 12 байт)
 * → KEY(SEND + 19 случайных индексов в XOR_TABLE) → ACK.
 *
 * Команды: read 'R' (ответ маскируется XOR-ключом), write 'W' (данные маскируются),
 * term 'E'. XOR обратимый.
 */
class RT950Cps(
    private val tr: RT950Transport,
    private val onLog: (String) -> Unit
) {
    /**
     * Convenience constructor that wraps a USB serial port in UsbTransport.
     */
    constructor(port: UsbSerialPort, onLog: (String) -> Unit) : this(UsbTransport(port), onLog)

    /** blePause: пауза между командами рукопожатия в BLE. */
    private val blePause: Long = if (tr.isBle()) 120L else 0L

    /**
     * Set by negotiateKey; while null, xor returns its input unmasked.
     */
    private var key: ByteArray? = null

    private fun xor(b: ByteArray): ByteArray {
        // Byte i is masked with key byte i % 4, so the 4-byte key repeats across the block.
        val k = key ?: return b
        val o = ByteArray(b.size)
        for (i in b.indices) {
            val kw = k[i % 4].toInt() and 0xFF
            val v = b[i].toInt() and 0xFF
            val ch = when {
                kw == 0x20 || v == 0 || v == 0xFF -> v          // не маскируем при пробеле в ключе и байты 00/FF
                // Outside these skipped cases, masking never yields 00, FF, kw or kw xor FF, so
                // the same function both masks and unmasks; e.g. kw 0x41 turns 0x10 into 0x51 and
                // 0x51 back into 0x10.
                v == kw || v == (kw xor 0xFF) -> v               // самообратимые пропускаем
                else -> kw xor v
            }
            o[i] = ch.toByte()
        }
        return o
    }

    private fun negotiateKey() {
        val r = Random()
        // b is 0x10 or 0x20 and b2 adds 0..4, so b2 falls in 0x10..0x14 or 0x20..0x24.
        val b = (r.nextInt(2) + 1) shl 4
        val b2 = b or r.nextInt(5)
        val send = ByteArray(25)
        val seedWord = "SEND".toByteArray(Charsets.US_ASCII)
        seedWord.copyInto(send, 0, 0, seedWord.size)
        send[4] = b2.toByte()
        for (i in 0 until 19) send[i + 5] = r.nextInt(20).toByte()
        send[24] = 0
        // Позиция индекса ключа в посылке определяется байтом b2
        val off = if ((b2 and 0x20) != 0) 2 * (b2 - 32) + 1 else 2 * (b2 - 16)
        // off is even 0..8 for 0x1x values and odd 1..9 for 0x2x values; e.g. b2 0x22 gives off 5,
        // so the key is the table entry indexed by send[10]. Every index byte is 0..19, matching
        // the 20 table entries. The key is set before sending, so it stays set even if no ACK
        // comes back.
        key = XOR_TABLE[send[5 + off].toInt() and 0xFF]
        tr.write(send, 1000)
        val rb = readN(1, 1500)
        if (rb.isEmpty() || rb[0].toInt() != ACK) throw RuntimeException("CPS: сбой согласования ключа")
    }

    /** Короткое чтение с тайм-аутом — до n байт, или меньше по истечении ms. */
    private fun readN(n: Int, ms: Int): ByteArray {
        // Polls in 50 ms reads until n bytes arrive or the deadline passes. Extra bytes from the
        // same read are dropped, and a short result is left for the caller to judge.
        val acc = ArrayList<Byte>(n)
        val buf = ByteArray(512)
        val end = System.currentTimeMillis() + ms
        while (acc.size < n && System.currentTimeMillis() < end) {
            val r = tr.read(buf, 50)
            if (r > 0) for (i in 0 until r) { if (acc.size < n) acc.add(buf[i]) }
        }
        return acc.toByteArray()
    }

    private fun pause() {
        if (blePause > 0) try { Thread.sleep(blePause) } catch (_: Exception) {}
    }

    private fun readBlock(addr: Int, size: Int): ByteArray {
        // The length goes out as one byte, so 128 is sent as 0x80.
        val sz = minOf(size, BLOCK)
        val tries = if (tr.isBle()) 3 else 1
        var lastErr: Exception? = null
        // BLE: ретраи как в writeBlock
        repeat(tries) { attempt ->
            try {
                tr.write(byteArrayOf(CMD_READ.toByte(), ((addr shr 8) and 0xFF).toByte(),
                    (addr and 0xFF).toByte(), sz.toByte()), 1000)
                // The reply has a 4-byte header, skipped below, before the sz data bytes.
                val rec = readN(4 + sz, 2500)
                if (rec.size < 4 + sz) throw RuntimeException("CPS read таймаут @0x%04X".format(addr))
                // Because repeat is inline, this return leaves readBlock itself and ends the retry
                // loop on success.
                return xor(rec.copyOfRange(4, 4 + sz))
            } catch (e: Exception) {
                lastErr = e
                if (attempt + 1 < tries) {
                    tr.reset()
                    try { Thread.sleep(80) } catch (_: Exception) {}
                }
            }
        }
        // Over USB tries is 1, so the first failure is rethrown unchanged.
        throw lastErr ?: RuntimeException("CPS read @0x%04X".format(addr))
    }

    /** Публичное чтение блока. */
    fun readBlockPublic(addr: Int, size: Int = BLOCK): ByteArray = readBlock(addr, size)

    private fun writeBlock(addr: Int, data: ByteArray) {
        val enc = xor(data)
        val rec = ByteArray(4 + data.size)
        rec[0] = CMD_WRITE.toByte()
        rec[1] = ((addr shr 8) and 0xFF).toByte()
        rec[2] = (addr and 0xFF).toByte()
        // Callers pass at most BLOCK bytes, so the length fits in one byte.
        rec[3] = data.size.toByte()
        enc.copyInto(rec, 4)
        val tries = if (tr.isBle()) 3 else 1
        var lastErr: Exception? = null
        repeat(tries) { attempt ->
            try {
                tr.write(rec, 1000)
                val a = readN(1, 2500)
                // A single ACK byte is the only confirmation; the block is not read back.
                if (a.isEmpty() || a[0].toInt() != ACK) throw RuntimeException("CPS write нет ACK @0x%04X".format(addr))
                return
            } catch (e: Exception) {
                lastErr = e
                if (attempt + 1 < tries) {
                    // BLE: ресинк (сброс слоя) между попытками
                    tr.reset()
                    try { Thread.sleep(80) } catch (_: Exception) {}
                }
            }
        }
        throw lastErr ?: RuntimeException("CPS write @0x%04X".format(addr))
    }

    fun close() { try { tr.reset() } catch (_: Exception) {} }

    /**
     * Returns the radio ID. The order of steps matters because each expects the state the previous
     * one left: handshake bytes then ACK, then 'F', then 'M', then key negotiation.
     */
    fun handshake(): String {
        tr.setup(); tr.reset()
        tr.write(HANDSHAKE, 1000)
        val rb = readN(1, 1500)
        if (rb.isEmpty() || rb[0].toInt() != ACK) throw RuntimeException("CPS: нет ACK на handshake")
        pause()
        tr.write("F".toByteArray(Charsets.US_ASCII), 500)
        // The 16-byte reply to 'F' is read only to drain it from the stream.
        readN(16, 1000)
        pause(); tr.write("M".toByteArray(Charsets.US_ASCII), 500)
        val ids = readN(12, 1000)
        pause(); negotiateKey()
        // The 12-byte reply to 'M' becomes the ID, trimmed of NUL and space padding; a short read
        // yields a shorter string, not an error.
        val id = ids.toString(Charsets.UTF_8).trim { it == '\u0000' || it == ' ' }
        onLog("✓ CPS подключён: $id")
        return id
    }

    /**
     * Читает весь канальный диапазон 31680 байт блоками по 128 байт.
     */
    fun readChannels(progress: (Int, Int) -> Unit): ByteArray {
        val out = ByteArray(CH_SIZE)
        var a = CH_ADDR; val end = CH_ADDR + CH_SIZE
        while (a < end) {
            val n = minOf(BLOCK, end - a)
            val blk = readBlock(a, n)
            // a serves directly as the offset into out, which works because CH_ADDR is zero. The
            // last step is 64 bytes, since 31680 is 247 blocks of 128 plus 64.
            blk.copyInto(out, a)
            a += n
            progress(a - CH_ADDR, CH_SIZE)
        }
        return out
    }

    /**
     * Пишет 31680 байт каналов обратно в радио блоками по 128 байт;
     * недостающие байты последнего блока дополняются 0xFF.
     */
    fun writeChannels(data: ByteArray, progress: (Int, Int) -> Unit) {
        var a = CH_ADDR
        val end = CH_ADDR + CH_SIZE
        while (a < end) {
            val next = a + BLOCK
            val blk: ByteArray
            // Every block sent is 128 bytes: with a 31680-byte array, the last block at 31616
            // takes 64 data bytes plus 64 0xFF bytes.
            if (next <= data.size) {
                blk = data.copyOfRange(a, next)
            } else {
                val left = data.copyOfRange(a, data.size)
                val pad = ByteArray(next - data.size) {
                    0xFF.toByte() // недостающие байты — заполнение
                }
                blk = left + pad
            }
            writeBlock(a, blk)
            // Progress is capped at CH_SIZE because the last block runs past it.
            progress(minOf(next, CH_SIZE), CH_SIZE)
            a = next
        }
        // Term после канального блока.
        tr.write(byteArrayOf(CMD_TERM.toByte()), 500)
        try { Thread.sleep(100) } catch (_: Exception) {}
    }

    /** Term-команда ('E'), без ACK. */
    fun writeEnd() {
        tr.write(byteArrayOf(CMD_TERM.toByte()), 500)
        try { Thread.sleep(100) } catch (_: Exception) {}
    }

    /** Запись произвольного диапазона блоками по 128 байт, затем Term. */
    fun writeRegion(start: Int, data: ByteArray, progress: (Int, Int) -> Unit) {
        // a is relative to start, so progress counts bytes of data written.
        var a = 0
        while (a < data.size) {
            val n = minOf(BLOCK, data.size - a)
            writeBlock(start + a, data.copyOfRange(a, a + n))
            progress(a + n, data.size)
            a += n
        }
        // Term после записи блоков.
        tr.write(byteArrayOf(CMD_TERM.toByte()), 500)
        try { Thread.sleep(100) } catch (_: Exception) {}
    }

    companion object {
        const val BLOCK = 128
        const val CH_ADDR = 0x0000
        const val CH_SIZE = 31680
        const val ACK = 6
        const val CMD_READ = 0x52
        const val CMD_WRITE = 0x57
        const val CMD_TERM = 0x45

        val HANDSHAKE = "PROGRAMBT9000U".toByteArray(Charsets.UTF_8)

        /**
         * Each entry is a 4-byte key, chosen by negotiateKey through an index 0..19.
         */
        val XOR_TABLE = listOf(
            "BHT ", "CO 7", "A ES", " EIY", "M PQ", "XN Y", "RVB ", " HQP", "W RC", "MS N",
            " SAT", "K DH", "ZO R", "C SL", "6RB ", " JCG", "PN V", "J PK", "EK L", "I LZ"
        ).map { it.toByteArray(Charsets.UTF_8) }
    }
}
