/*
 * Identifies and normalizes firmware images for the models listed in detectFirmwareTarget.
 * unpackFirmware returns an image unchanged when its first little-endian word lies in
 * 0x20000000..0x20010000. Otherwise it checks an optional trailing CRC-16, XORs the bytes with the
 * table, and removes the 16 bytes at offset 0x2000. detectFirmwareTarget picks a model from the
 * image size and that first word, and reads the same 16 bytes as a version string when the word is
 * below 0x20002000.
 */
package com.dorranex

import java.nio.ByteBuffer
import java.nio.ByteOrder

object FirmwareUnpacker {

    // XOR-таблица для firmware (ключ: key[i % key.size])
    private val XOR_TABLE_FW = intArrayOf(
        0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00
    )

    /**
     * Treats the last two bytes as a little-endian CRC-16 (polynomial 0x1021, initial 0, most
     * significant bit first) over the rest; a mismatching CRC and an absent one both give false.
     */
    private fun hasCrc(data: ByteArray): Boolean {
        if (data.size < 2) return false
        return try {
            val content = data.copyOf(data.size - 2)
            var crc = 0
            for (b in content) {
                crc = crc xor ((b.toInt() and 0xFF) shl 8)
                repeat(8) { crc = if ((crc and 0x8000) != 0) (crc shl 1) xor 0x1021 else (crc shl 1) }
                // Masks to 16 bits after each byte because the eight left shifts let crc grow past
                // 0xFFFF.
                crc = crc and 0xFFFF
            }
            val fileCrc = ByteBuffer.wrap(data, data.size - 2, 2).order(ByteOrder.LITTLE_ENDIAN).short.toInt() and 0xFFFF
            crc == fileCrc
        } catch (_: Exception) { false }
    }

    /**
     * The key byte for position i is table[i % size], so the key restarts every table length
     * counted from the start of data.
     */
    private fun xorFw(data: ByteArray): ByteArray =
        ByteArray(data.size) { i -> (data[i].toInt() and 0xFF xor XOR_TABLE_FW[i % XOR_TABLE_FW.size]).toByte() }

    data class FwTarget(val model: String, val cpu: String, val desc: String)

    fun detectFirmwareTarget(data: ByteArray, rawVersionArea: ByteArray? = null): FwTarget? {
        if (data.size < 4) return null
        /**
         * The first four bytes are read as an unsigned little-endian word; for example bytes 00 30
         * 00 20 give 0x20003000, which selects K5V1.
         */
        val addr = ByteBuffer.wrap(data, 0, 4).order(ByteOrder.LITTLE_ENDIAN).int.toLong() and 0xFFFFFFFFL
        /**
         * Any image larger than 0xF400 bytes is classified before the address is examined.
         */
        if (data.size > 0xF400)
            return FwTarget("PY32F071", "PY32F071", "UV-K5 V3 / UV-K1")
        return when {
            addr >= 0x20003000L && addr < 0x20004000L ->
                FwTarget("K5V1", "DP32G030", "UV-K5 V1")
            addr >= 0x20002000L && addr < 0x20003000L ->
                FwTarget("K5V2", "PY32F030", "UV-K5 V2")
            addr >= 0x20000000L && addr < 0x20002000L -> {
                // Without a separate area, the version bytes are read from data itself.
                val area = rawVersionArea ?: data
                val isV2 = if (area.size > 0x2010) {
                    try {
                        // A raw area is read directly; otherwise the 16 bytes are XORed at their
                        // absolute offsets so the key lines up exactly as in xorFw.
                        val versionBytes = if (isRawFirmware(area))
                            area.copyOfRange(0x2000, 0x2010)
                        else
                            ByteArray(16) { i -> (area[0x2000 + i].toInt() and 0xFF xor XOR_TABLE_FW[(0x2000 + i) % XOR_TABLE_FW.size]).toByte() }
                        // Берём строку до первого нулевого байта (не более 16 байт)
                        val versionStr = versionBytes.takeWhile { it != 0.toByte() }.toByteArray()
                            .toString(Charsets.UTF_8)
                        // Needs '1', '.', then a digit: "1.0" gives V2, while "2.1" or an empty
                        // string gives V1.
                        versionStr.startsWith("1.") && versionStr.length >= 3 && versionStr[2].isDigit()
                    } catch (_: Exception) { false }
                } else false
                if (isV2) FwTarget("K5V2", "PY32F030", "UV-K5 V2")
                else      FwTarget("K5V1", "DP32G030", "UV-K5 V1")
            }
            // Reached when the first word is outside 0x20000000..0x20003FFF; sizes above 0xF400
            // have already returned, so this condition always holds here.
            data.size <= 0xF400 -> FwTarget("K5V1", "DP32G030", "UV-K5 V1")
            else -> null
        }
    }

    fun isRawFirmware(data: ByteArray): Boolean {
        if (data.size < 8) return false
        val addr = ByteBuffer.wrap(data, 0, 4).order(ByteOrder.LITTLE_ENDIAN).int.toLong() and 0xFFFFFFFFL
        // The range is inclusive, so 0x20010000 itself counts as raw; inputs shorter than 8 bytes
        // never do.
        return addr in 0x20000000L..0x20010000L
    }

    fun unpackFirmware(data: ByteArray): ByteArray {
        // Raw detection runs first, so a raw image whose last two bytes happen to match a CRC is
        // never XORed or trimmed.
        if (isRawFirmware(data)) return data
        if (hasCrc(data)) {
            val content = data.copyOf(data.size - 2)
            var calc = 0
            for (b in content) {
                calc = calc xor ((b.toInt() and 0xFF) shl 8)
                repeat(8) { calc = if ((calc and 0x8000) != 0) (calc shl 1) xor 0x1021 else (calc shl 1) }
                calc = calc and 0xFFFF
            }
            // The trailing bytes are read low byte first, the same order hasCrc uses.
            val fileCrc = (data[data.size-2].toInt() and 0xFF) or
                          ((data[data.size-1].toInt() and 0xFF) shl 8)
            if (calc != fileCrc)
                throw IllegalArgumentException(
                    "CRC прошивки не совпадает! Calc=0x${calc.toString(16).uppercase()} " +
                    "File=0x${fileCrc.toString(16).uppercase()} — файл повреждён"
                )
            val decrypted = xorFw(content)
            return if (decrypted.size > 0x2010) {
                // Removes bytes 0x2000..0x200F, so 0x3000 decrypted bytes become 0x2FF0; outputs
                // of 0x2010 bytes or fewer are returned whole.
                decrypted.copyOf(0x2000) + decrypted.copyOfRange(0x2010, decrypted.size)
            } else decrypted
        }
        // Without a valid CRC the whole input, last two bytes included, is XORed.
        val decrypted = xorFw(data)
        return if (decrypted.size > 0x2010) {
            decrypted.copyOf(0x2000) + decrypted.copyOfRange(0x2010, decrypted.size)
        } else decrypted
    }
}
