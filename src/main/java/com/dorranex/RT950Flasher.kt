/*
 * Flashes a .BTF image into the RT-950 bootloader over a USB serial port. It optionally sends two
 * raw ASCII wake-up strings, then floods probe packets until the bootloader answers. It then sends
 * framed version, model and page-count commands, streams the image in 1024-byte blocks, and
 * finishes with an end command. Every framed command is built by buildPacket, written to the
 * shared port, and answered through readPacketResult. runFlash blocks its caller for the whole
 * transfer, with sleeps and waits of several seconds per step.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlin.math.min

class RT950Flasher(
    private val port: UsbSerialPort,
    private val onLog: (String) -> Unit
) {
    companion object {
        const val CMD_PROBE = 0x42   // проба загрузчика
        const val CMD_VER   = 0x0A   // проверка версии
        const val CMD_MODEL = 0x02   // верификация модели
        const val CMD_PKG   = 0x04   // старт: индекс последнего блока
        const val CMD_DATA  = 0x03   // блок данных
        const val CMD_END   = 0x45   // завершить
        const val ACK       = 0x06

        /**
         * Each data packet carries exactly this many payload bytes. MODEL_OFF plus MODEL_SZ also
         * equals 1024, so the model field always lies inside the first block.
         */
        const val BLOCK     = 1024
        const val MODEL_OFF = 992
        const val MODEL_SZ  = 32
        const val HDR       = 0xAA
        const val FTR       = 0x55

        val VERSION   = "BOOTLOADER_V3".toByteArray()
        val HANDSHAKE = "PROGRAMBT9000U".toByteArray()
        val UPDATE    = "UPDATE".toByteArray()

        // Сколько времени ловим окно загрузчика
        const val FLOOD_TIMEOUT_MS = 15_000L
    }

    // ── Упаковка пакета ────────────────────────────────────────────
    private fun buildPacket(cmd: Int, seq: Int, payload: ByteArray): ByteArray {
        // Frame layout is HDR, cmd, seq hi, seq lo, len hi, len lo, payload, crc hi, crc lo, FTR.
        // seq and length are truncated to 16 bits. An empty payload gives a 9-byte frame, the size
        // the reply scanners look for.
        val hdr = ByteArray(5 + payload.size)
        hdr[0] = cmd.toByte()
        hdr[1] = ((seq        shr 8) and 0xFF).toByte()
        hdr[2] = ( seq               and 0xFF).toByte()
        hdr[3] = ((payload.size shr 8) and 0xFF).toByte()
        hdr[4] = ( payload.size        and 0xFF).toByte()
        payload.copyInto(hdr, 5)

        // The CRC covers only cmd through payload, not the HDR or FTR bytes.
        val c = crc(hdr)
        val out = ByteArray(1 + hdr.size + 3)
        out[0] = HDR.toByte()
        hdr.copyInto(out, 1)
        out[out.size - 3] = ((c shr 8) and 0xFF).toByte()
        out[out.size - 2] = ( c        and 0xFF).toByte()
        out[out.size - 1] = FTR.toByte()
        return out
    }

    /**
     * Computes a CRC-16 MSB-first with polynomial 0x1021, start value 0 and no final xor. Masking
     * to 0xFFFF after each shift keeps the value 16-bit.
     */
    private fun crc(data: ByteArray): Int {
        var crc = 0
        for (b in data) {
            crc = crc xor ((b.toInt() and 0xFF) shl 8)
            repeat(8) {
                crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021
                      else (crc shl 1)
                crc = crc and 0xFFFF
            }
        }
        return crc
    }

    // ── Вспомогательные I/O ────────────────────────────────────────
    private fun readN(count: Int, timeoutMs: Int): ByteArray {
        val acc = mutableListOf<Byte>()
        val buf = ByteArray(256)
        val end = System.currentTimeMillis() + timeoutMs
        while (acc.size < count && System.currentTimeMillis() < end) {
            val n = try { port.read(buf, 50) } catch (_: Exception) { 0 }
            if (n > 0) repeat(n) { if (acc.size < count) acc.add(buf[it]) }
        }
        return acc.toByteArray()
    }

    /**
     * Returns the byte at offset 3 of the first 9-byte window that starts with HDR and has FTR at
     * offset 8. The CRC is not checked. Returns -1 if no such window appears before the deadline.
     * Bytes after the match are discarded with acc.
     */
    private fun readPacketResult(timeoutMs: Int): Int {
        val end = System.currentTimeMillis() + timeoutMs
        val buf = ByteArray(64)
        val acc = mutableListOf<Byte>()
        while (System.currentTimeMillis() < end) {
            val n = try { port.read(buf, 40) } catch (_: Exception) { 0 }
            if (n > 0) repeat(n) { acc.add(buf[it]) }
            // Проверяем наличие полного пакета в буфере
            var i = 0
            while (i + 9 <= acc.size) {
                if ((acc[i].toInt() and 0xFF) == HDR &&
                    (acc[i + 8].toInt() and 0xFF) == FTR) {
                    return acc[i + 3].toInt() and 0xFF
                }
                i++
            }
            // Не даём буферу расти бесконечно
            while (acc.size > 256) acc.removeAt(0)
        }
        return -1
    }

    private fun sendCommand(cmd: Int, seq: Int = 0,
                            payload: ByteArray = ByteArray(0),
                            timeoutMs: Int = 5000): Int {
        // The write timeout is fixed at 2000 ms. Only the reply wait uses timeoutMs.
        port.write(buildPacket(cmd, seq, payload), 2000)
        return readPacketResult(timeoutMs)
    }

    // ── Фаза 1: серия handshaking ──────────────────────────────────
    private fun handshake(): Boolean {
        onLog("Фаза 1: вход в режим обновления…")
        port.write(HANDSHAKE, 1000)
        val r1 = readN(1, 1500)
        if (r1.isEmpty() || r1[0] != ACK.toByte()) {
            onLog("  ✗ нет ACK на PROGRAMBT9000U")
            return false
        }
        onLog("  ✓ ACK handshake")

        port.write(UPDATE, 1000)
        val r2 = readN(1, 1500)
        if (r2.isEmpty() || r2[0] != ACK.toByte()) {
            onLog("  ✗ нет ACK на UPDATE")
            return false
        }
        onLog("  ✓ ACK UPDATE — рация уходит в бут")
        return true
    }

    // ── Флуд PROBE: ловим окно режима загрузчика ──────────────────
    private fun probeFlood(): Boolean {
        onLog("  Probe (ловлю окно бута)…")
        val probe = buildPacket(CMD_PROBE, 0, ByteArray(0))
        val buf   = ByteArray(64)
        val t0    = System.currentTimeMillis()
        // Небольшая пауза перед началом пробы
        try { Thread.sleep(30) } catch (_: Exception) {}
        var tries = 0
        while (System.currentTimeMillis() - t0 < FLOOD_TIMEOUT_MS) {
            port.write(probe, 500)
            tries++
            val n = try { port.read(buf, 15) } catch (_: Exception) { 0 }
            if (n >= 9 && buf[0] == HDR.toByte())
            { // ответил бут
                onLog("  ✓ бут отозвался (${tries} проб)")
                // вычитываем остаток ответа
                try { Thread.sleep(200) } catch (_: Exception) {}
                // Drains leftover reply bytes until a 200 ms read returns nothing, so stale probe
                // answers do not reach the next readPacketResult.
                while (true) {
                    val skipped = try { port.read(buf, 200) } catch (_: Exception) { 0 }
                    if (skipped <= 0) break
                }
                return true
            }
        }
        onLog("  ✗ бут не ответил ($tries проб)")
        return false
    }

    private fun setBaud() {
        // 115200 baud, 8 data bits, 1 stop bit, no parity. On failure the port keeps its previous
        // settings.
        try { port.setParameters(115200, 8, 1, UsbSerialPort.PARITY_NONE) } catch (_: Exception) {}
    }

    // ── Главный флоу ──────────────────────────────────────────────
    fun runFlash(
        btf: ByteArray,
        skipHandshake: Boolean,
        progress: (Int, Int) -> Unit
    ) {
        setBaud()
        // The model range 992 to 1024 must exist in the image before it is copied.
        if (btf.size < 1024) throw RuntimeException("Файл слишком мал для .BTF")

        // A failed handshake falls through to probing, on the assumption that the radio is already
        // in its bootloader.
        var skipHs = skipHandshake
        if (!skipHs) {
            if (!handshake()) {
                onLog("  ⚠ нет ответа на handshake — вероятно рация уже в буте")
                onLog("  → перехожу к probe (восстановление из бута)")
                skipHs = true
            }
        }

        // В режиме восстановления пауза перед PROBE
        if (skipHs) {
            try { Thread.sleep(300) } catch (_: Exception) {}
        }

        if (!probeFlood()) {
            throw RuntimeException(
                "Бут не отвечает. Выключи рацию, зажми боковые кнопки, " +
                "включи (вход в бут) и повтори."
            )
        }

        // ── Version verification ──────────────────────────────────
        if (sendCommand(CMD_VER, 0, VERSION) != ACK) throw RuntimeException("Сбой версии бута")
        onLog("  ✓ версия (BOOTLOADER_V3)")

        // ── Model confirmation ───────────────────────────────────
        val model = btf.copyOfRange(MODEL_OFF, MODEL_OFF + MODEL_SZ)
        if (sendCommand(CMD_MODEL, 0, model) != ACK)
            throw RuntimeException("Несовпадение модели прошивки")
        onLog("  ✓ модель подтверждена")

        // ── Start transfer ──────────────────────────────────
        val totalPages  = (btf.size + BLOCK - 1) / BLOCK
        val lastPageIdx = totalPages - 1
        val pkg = byteArrayOf(
            ((lastPageIdx shr 8) and 0xFF).toByte(),
            ( lastPageIdx        and 0xFF).toByte()
        )
        if (sendCommand(CMD_PKG, 0, pkg) != ACK)
            throw RuntimeException("Бут отверг число блоков")

        onLog("Фаза 2: заливаю ${btf.size} байт в $totalPages блоках…")

        // ── Stream data blocks ──────────────────────────────────
        for (block in 0 until totalPages) {
            val start = block * BLOCK
            val end   = min(start + BLOCK, btf.size)

            var chunk = btf.copyOfRange(start, end)
            // The last partial block is zero-padded. In the 2500-byte example, block 2 holds 452
            // image bytes plus 572 zeros.
            if (chunk.size < BLOCK) chunk = chunk + ByteArray(BLOCK - chunk.size)

            val pkt = buildPacket(CMD_DATA, block, chunk)
            port.write(pkt, 3000)

            // On silence, each retry first waits another 2.5 s for a late answer, then rewrites
            // the same packet with the same seq and waits 8 s. The worst case per block is 8 + 3 ×
            // 10.5 = 39.5 s.
            var ack = readPacketResult(8000)
            var retriesLeft = 3
            // The post-decrement compares the value before subtracting, so the loop runs at most
            // three times. The log then shows 1/3, 2/3 and 3/3.
            while (ack == -1 && retriesLeft-- > 0) {
                ack = readPacketResult(2500)
                if (ack == -1) {
                    onLog("  ⚠ блок $block: нет ответа, повтор записи ${3 - retriesLeft}/3…")
                    port.write(pkt, 3000)
                    ack = readPacketResult(8000)
                }
            }

            // Only silence aborts. Any non-ACK reply is logged and treated as accepted.
            if (ack != ACK) {
                if (ack == -1) {
                    throw RuntimeException("Блок $block: нет ответа от бута")
                }
                // Любой другой ответ считаем принятым
                onLog("  блок $block: ответ 0x${"%02X".format(ack)} — считаю принятым")
            }
            // Reports a 1-based count of completed blocks.
            progress(block + 1, totalPages)
        }

        // ── End transfer ────────────────────────────────────
        sendCommand(CMD_END, 0, ByteArray(0), 10000)
        onLog("✅ Прошивка RT-950 завершена! Рация перезагрузится.")
    }
}
