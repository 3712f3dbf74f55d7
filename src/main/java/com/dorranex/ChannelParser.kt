/*
 * Converts the 16-byte channel and band records of a raw memory image into Channel and Band
 * objects, and writes them back. parseChannel and packChannel share one address scheme. Each
 * record sits at index*16 and has a 16-byte name slot at a mode-dependent offset, and channels
 * also have per-channel scan data in a separate table. SU75, the Ouro family and all other modes
 * each lay out bytes 12 to 15 differently. The pack methods change the given array in place and
 * keep bits they do not own, so the array's existing contents affect the result. Bands use the
 * same record area after the channels, with the same frequency and name encoding.
 */
package com.dorranex

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs

object ChannelParser {
    /**
     * Keyed by (mode nibble of byte 11, narrow flag); DSB, CW and BFM decode to the same name with
     * either flag value.
     */
    private val MODE_DECODE = mapOf(
        Pair(0, 0) to "FM",
        Pair(0, 1) to "NFM",
        Pair(1, 0) to "AM",
        Pair(1, 1) to "NAM",
        Pair(2, 0) to "DSB",
        Pair(2, 1) to "DSB",
        Pair(3, 0) to "CW",
        Pair(3, 1) to "CW",
        Pair(4, 0) to "BFM",
        Pair(4, 1) to "BFM"
    )

    /**
     * Inverse of MODE_DECODE, with narrow 0 for DSB, CW and BFM; a name missing here is packed as
     * (0, 0), the FM pair.
     */
    private val MODE_ENCODE = mapOf(
        "FM" to Pair(0, 0),
        "NFM" to Pair(0, 1),
        "AM" to Pair(1, 0),
        "NAM" to Pair(1, 1),
        "DSB" to Pair(2, 0),
        "CW" to Pair(3, 0),
        "BFM" to Pair(4, 0)
    )

    /**
     * SU75 decoding keyed by (mode nibble, subMode), where the second value is 0 when wide and
     * otherwise 1 plus bits 5-6 of byte 12; AIR, for example, needs mode 1 with value 2.
     */
    private val SU75_MODE_MAP = mapOf(
        Pair(0, 0) to "FM",
        Pair(0, 1) to "NFM",
        Pair(1, 0) to "AM",
        Pair(1, 1) to "NAM",
        Pair(1, 2) to "AIR",
        Pair(2, 1) to "USB",
        Pair(3, 0) to "WFM"
    )

    /**
     * Returns null for an Ouro slot from 999 up, a record past the array, or an empty frequency (0
     * or all ones); otherwise every field comes from the record plus the name and scan tables.
     */
    fun parseChannel(data: ByteArray, idx: Int, mode: EditorMode): Channel? {
        val isOuro = isOuroFamily(mode)

        // Names are 16-byte slots placed namesOffset bytes after the channel's own record, so
        // records and names share the idx*16 stride.
        val namesOffset = when {
            mode == EditorMode.SU75 -> 3920
            isOuro -> 16384
            else -> 3920
        }
        
        val scanOffset = when {
            mode == EditorMode.SU75 -> 3424
            isOuro -> 32768
            else -> 3424
        }

        // From index 999 onward, Ouro records hold bands, which parseBand reads at (999 + bandIdx)
        // * 16.
        if (isOuro && idx >= 999) return null
        val addr = idx * 16
        if (addr + 16 > data.size) return null

        val rawFreq = ByteBuffer.wrap(data, addr, 4).order(ByteOrder.LITTLE_ENDIAN).int
        // Masking keeps the 32-bit value unsigned, so a frequency with the top bit set does not
        // turn negative.
        val freq = rawFreq.toLong() and 0xFFFFFFFFL
        if (freq == 0L || freq == 0xFFFFFFFFL) return null
        // Stored in 10 Hz units: a raw value of 14652000 gives 146.52 MHz.
        val freqMhz = freq * 10.0 / 1000000.0

        val rawOff = ByteBuffer.wrap(data, addr + 4, 4).order(ByteOrder.LITTLE_ENDIAN).int
        val offFreq = rawOff.toLong() and 0xFFFFFFFFL
        val offMhz = offFreq * 10.0 / 1000000.0

        val rxccIdx = data[addr + 8].toInt() and 0xFF
        val txccIdx = data[addr + 9].toInt() and 0xFF
        // Byte 10 holds the TX tone type in its high nibble and the RX type in its low nibble: 1
        // selects a CTCSS tone, 2 or 3 a DTCS code, and 0 none.
        val txFlag = (data[addr + 10].toInt() and 0xFF) shr 4
        val rxFlag = data[addr + 10].toInt() and 0x0F

        val byte11 = data[addr + 11].toInt() and 0xFF
        // The high nibble of byte 11 is the mode and the low nibble the duplex: 1 is +, 2 is -, 3
        // is off.
        val modeIdx = byte11 shr 4
        val dupIdx = byte11 and 0x0F

        val byte12 = data[addr + 12].toInt() and 0xFF
        
        var modeName = "FM"
        var power = "H"
        var stepMhz = 12.5
        var modeN: Int
        var pwr: Int
        var txBan = false
        var stepIdx: Int

        if (mode == EditorMode.SU75) {
            modeN = (byte12 shr 1) and 1
            pwr = (byte12 shr 2) and 3
            // Example: byte 12 = 0x22 gives modeN 1 and bits 5-6 equal to 1, so subMode is 2 and
            // mode nibble 1 decodes as AIR.
            val subMode = if (modeN == 0) 0 else ((byte12 shr 5) and 3) + 1
            modeName = SU75_MODE_MAP[Pair(modeIdx, subMode)] ?: "FM"
            val powerList = listOf("L", "M", "H")
            power = powerList.getOrElse(pwr) { "H" }
            stepIdx = data[addr + 14].toInt() and 0xFF
            if (stepIdx >= 0 && stepIdx <= SU75_STEPS.lastIndex) stepMhz = SU75_STEPS[stepIdx]
            // An erased 0xFF byte 15 is read as 0, so it never reports TX ban.
            val byte15 = if (addr + 15 >= data.size) 0 else {
                val b = data[addr + 15].toInt() and 0xFF
                if (b == 0xFF) 0 else b
            }
            txBan = (byte15 shr 7) and 1 == 1
        } else {
            stepIdx = data[addr + 14].toInt() and 0xFF
            if (stepIdx >= 0 && stepIdx <= STEPS.lastIndex) stepMhz = STEPS[stepIdx]
            
            val byte13 = if (addr + 13 < data.size) data[addr + 13].toInt() and 0xFF else 0
            
            if (isOuro) {
                // Bit 7 of byte 12 selects the extended layout with a 4-bit bandwidth
                val powerShift: Int
                if ((byte12 and 0x80) != 0) {
                    // Extended layout: bits 1-3 of byte 12 plus bit 0 of byte 13 form a 4-bit
                    // bandwidth from 0 to 15. For example, byte 12 = 0xB4 and byte 13 = 0x01 give
                    // 2 or 8 = 10, with power 3 (H) taken from bits 4-6.
                    modeN = ((byte12 shr 1) and 7) or ((byte13 and 1) shl 3)
                    powerShift = 4
                } else {
                    modeN = (byte12 shr 1) and 1
                    powerShift = 2
                }
                pwr = (byte12 shr powerShift) and 7
                // Bandwidth values 0 and 9 count as wide; any other value selects the narrow mode
                // name.
                val narrow = if (modeN != 0 && modeN != 9) 1 else 0
                modeName = MODE_DECODE[Pair(modeIdx, narrow)] ?: "FM"

                val powerListOuro = listOf("L", "L", "M", "H", "U", "H", "L", "L")
                val ouroPower = powerListOuro.getOrElse(pwr) { "L" }
                // On OURO_KA52M a decoded U is dropped, and power stays at its default of H.
                if (mode != EditorMode.OURO_KA52M || ouroPower != "U") {
                    power = ouroPower
                }

                txBan = (byte13 and 2) != 0
            } else {
                modeN = (byte12 shr 1) and 1
                modeName = MODE_DECODE[Pair(modeIdx, modeN)] ?: "FM"
                pwr = (byte12 shr 2) and 7
                val powerList = listOf("X", "L", "M", "H", "U")
                if (pwr < powerList.size) power = powerList[pwr]
            }
        }

        val dup = when (dupIdx) {
            1 -> "+"
            2 -> "-"
            3 -> "off"
            else -> ""
        }
        // The offset is reported only for + and -; off and an empty duplex give 0.0.
        val offReal = if (dup != "" && dup != "off") offMhz else 0.0

        var scanlist = "None"
        var monitor = false
        if (isOuro) {
            // Ouro scan data uses two bytes per channel: first an info byte whose bit 5 is the
            // monitor flag, then the scan list number, which is shown only for 1..20.
            val scanByte = idx * 2 + scanOffset
            val scanListNum = if (scanByte + 1 < data.size) data[scanByte + 1].toInt() and 0xFF else 0
            if (scanListNum in 1..20) scanlist = scanListNum.toString()
            val infoByte = if (scanByte < data.size) data[scanByte].toInt() and 0xFF else 0
            // An erased 0xFF info byte never counts as monitored.
            monitor = infoByte != 0xFF && (infoByte shr 5) and 1 == 1
        } else {
            // Other modes use one byte per channel and take the scan list from its high nibble,
            // where 0 means None.
            val scanNum = if (scanOffset + idx < data.size) (data[scanOffset + idx].toInt() and 0xFF) shr 4 else 0
            if (scanNum != 0x0) scanlist = scanNum.toString()
        }

        val txCtcss = if (txFlag == 1) {
            if (txccIdx < CTCSS_TONES.size) String.format("%.1f", CTCSS_TONES[txccIdx]) else ""
        } else ""

        val txDtcs = if (txFlag in 2..3) {
            if (txccIdx < DTCS_CODES.size) {
                val code = DTCS_CODES[txccIdx]
                // Example: a code whose DTCS_CODES entry is 23 prints D023R with flag 3 and D023N
                // with flag 2.
                String.format("D%03d%s", code, if (txFlag == 3) "R" else "N")
            } else ""
        } else ""

        val rxCtcss = if (rxFlag == 1) {
            if (rxccIdx < CTCSS_TONES.size) String.format("%.1f", CTCSS_TONES[rxccIdx]) else ""
        } else ""

        val rxDtcs = if (rxFlag in 2..3) {
            if (rxccIdx < DTCS_CODES.size) {
                val code = DTCS_CODES[rxccIdx]
                String.format("D%03d%s", code, if (rxFlag == 3) "R" else "N")
            } else ""
        } else ""

        // Any pair of non-zero flags gives Cross. A lone CTCSS side gives Tone (TX) or TSQL (RX),
        // and a lone DTCS side falls through to DTCS.
        val tone = when {
            txFlag != 0 && rxFlag != 0 -> "Cross"
            txFlag == 1 -> "Tone"
            rxFlag == 1 -> "TSQL"
            txFlag == 0 && rxFlag == 0 -> ""
            else -> "DTCS"
        }

        val sb = StringBuilder()
        val nameAddr = addr + namesOffset
        if (nameAddr + 16 <= data.size) {
            val raw = ByteArray(16)
            var len = 0
            // Name bytes end at the first 0x00 or 0xFF, up to 16 bytes, and the decoded text is
            // trimmed.
            while (len < 16) {
                val b = data[nameAddr + len]
                val c = b.toInt() and 0xFF
                if (c == 0x00 || c == 0xFF) break
                raw[len] = b
                len++
            }
            if (len > 0) {
                try {
                    sb.append(String(raw, 0, len, Charsets.UTF_8).trim())
                } catch (e: Exception) {
                    // Fall back to the printable ASCII bytes only
                    for (i in 0 until len) {
                        val c = raw[i].toInt() and 0xFF
                        if (c in 0x20..0x7E) sb.append(c.toChar())
                    }
                }
            }
        }
        val name = sb.toString().trim()

        // The arguments are positional in Channel's constructor order, with the raw indexes
        // (flags, code indexes, modeIdx, modeN, pwr, dupIdx, stepIdx) passed alongside the decoded
        // strings.
        return Channel(
            idx,
            name,
            freqMhz,
            offReal,
            dup,
            modeName,
            stepMhz,
            power,
            txCtcss,
            txDtcs,
            rxCtcss,
            rxDtcs,
            tone,
            scanlist,
            monitor,
            txBan,
            txFlag,
            rxFlag,
            txccIdx,
            rxccIdx,
            modeIdx,
            modeN,
            pwr,
            dupIdx,
            stepIdx
        )
    }

    /**
     * Writes ch into its record, name slot and scan table in place. A slot past the array, or an
     * Ouro index of 999 or above, leaves data untouched.
     */
    fun packChannel(data: ByteArray, ch: Channel, editorMode: EditorMode) {
        val isOuro = isOuroFamily(editorMode)

        if (isOuro && ch.idx >= 999) return

        val namesOffset = when {
            editorMode == EditorMode.SU75 -> 3920
            isOuro -> 16384
            else -> 3920
        }

        val addr = ch.idx * 16
        if (addr + 16 > data.size) return

        // Adding 0.5 rounds to the nearest 10 Hz unit, so 146.52 MHz becomes 14652000. toInt keeps
        // the low 32 bits, which parseChannel reads back as unsigned.
        val freqScaled = (ch.freqMhz * 1000000.0 / 10.0 + 0.5).toLong()
        ByteBuffer.wrap(data, addr, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(freqScaled.toInt())

        // The offset is stored as 0 unless the duplex is + or -, matching how parseChannel ignores
        // it otherwise.
        val offScaled = if (ch.dup == "" || ch.dup == "off") 0L else (ch.offMhz * 1000000.0 / 10.0 + 0.5).toLong()
        ByteBuffer.wrap(data, addr + 4, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(offScaled.toInt())

        val dupIdx = when (ch.dup) {
            "+" -> 1
            "-" -> 2
            "off" -> 3
            else -> 0
        }
        data[addr + 8] = ch.rxcode.toByte()
        data[addr + 9] = ch.txcode.toByte()
        data[addr + 10] = ((ch.txflag shl 4) or ch.rxflag).toByte()

        // WFM and AIR on SU75, and USB on SU75 or Ouro, bypass MODE_ENCODE, which has no entries
        // for them; AIR's second value is SU75_MODE_MAP's 2.
        val modePair = if (editorMode == EditorMode.SU75 && ch.mode == "WFM") {
            Pair(0x03, 0x00)
        } else if (editorMode == EditorMode.SU75 && ch.mode == "AIR") {
            Pair(0x01, 0x02)
        } else if (ch.mode == "USB" && (isOuro || editorMode == EditorMode.SU75)) {
            Pair(0x02, 0x01)
        } else {
            MODE_ENCODE[ch.mode] ?: Pair(0, 0)
        }

        data[addr + 11] = ((modePair.first shl 4) or dupIdx).toByte()

        val raw12 = data[addr + 12].toInt() and 0xFF
        // An erased 0xFF byte 12 is treated as 0, so a blank record does not pass set bits into
        // the preserved positions.
        val byte12 = if (raw12 == 0xFF) 0 else raw12

        when (editorMode) {
            EditorMode.SU75 -> {
                // SU75 keeps bit 4, writes power to bits 2-3, the narrow flag to bit 1 and the
                // second value less 1 (01 for AIR) to bits 5-6, and clears bits 0 and 7.
                val newByte12 = (((byte12 shr 4) and 1) shl 4) or
                        ((ch.txpower and 3) shl 2) or
                        (modePair.second.coerceAtMost(1) shl 1) or
                        ((modePair.second - 1).coerceAtLeast(0) shl 5)
                data[addr + 12] = newByte12.toByte()

                if (addr + 15 < data.size) {
                    val raw15 = data[addr + 15].toInt() and 0xFF
                    val byte15 = if (raw15 == 0xFF) 0 else raw15
                    // Only bit 7 (TX ban) is written; bits 0-6 of byte 15 are kept.
                    val newByte15 = (byte15 and 0x7F) or (if (ch.txBan) 128 else 0)
                    data[addr + 15] = newByte15.toByte()
                }
            }
            EditorMode.OURO_KA52M -> {
                // KA52M always writes the extended layout: bit 7 set and power raised to at least 1
                // in bits 4-6, which own bits 5-6, so no old bits are kept there.
                val layoutAndPower = 0x80 or ((ch.txpower and 7).let { if (it < 1) 1 else it } shl 4)
                
                val bw = ch.bandwidth and 0x0F
                // Bandwidth is split: its low 3 bits go to byte 12 bits 1-3 and its bit 3 to byte 13
                // bit 0, the same split parseChannel reassembles.
                
                val bwBits = (bw and 0x07) shl 1
                data[addr + 12] = (layoutAndPower or bwBits).toByte()

                val byte13 = if (addr + 13 < data.size) data[addr + 13].toInt() and 0xFF else 0
                // Bit 1 of byte 13 is TX ban, and bits 2-7 are preserved.
                val newByte13 = (byte13 and 0xFC) or ((bw shr 3) and 1) or (if (ch.txBan) 2 else 0)
                data[addr + 13] = newByte13.toByte()
            }
            else -> {
                // Every mode other than SU75 and OURO_KA52M keeps bits 5-6, writes power to bits
                // 2-4 and narrow to bit 1, and zeroes byte 13. Bit 7 therefore stays clear, and
                // parseChannel reads the compact layout.
                val newByte12 = (((byte12 shr 6) and 1) shl 6) or
                        (((byte12 shr 5) and 1) shl 5) or
                        ((ch.txpower and 7) shl 2) or
                        ((modePair.second and 1) shl 1)
                data[addr + 12] = newByte12.toByte()
                data[addr + 13] = 0
            }
        }

        data[addr + 14] = ch.stepIdx.toByte()

        val nameAddr = addr + namesOffset
        if (nameAddr + 16 <= data.size) {
            // Names are cut to 10 characters. Characters outside printable ASCII, and the unused
            // tail of the 16 bytes, become 0xFF, which parseChannel treats as the end of the name.
            val nm = ch.name.take(10)
            for (i in 0 until 16) {
                data[nameAddr + i] = if (i < nm.length && nm[i].code in 0x20..0x7E) nm[i].code.toByte() else 0xFF.toByte()
            }
        }

        // Non-numeric scan list text packs as 0, and values are capped at 20 on Ouro and at 15
        // elsewhere, where the scan list is a nibble.
        val bank = if (ch.scanlist == "None" || ch.scanlist.isEmpty()) 0 else (ch.scanlist.toIntOrNull() ?: 0).coerceAtMost(if (isOuro) 20 else 15)
        val scanBase = when {
            editorMode == EditorMode.SU75 -> 3424
            isOuro -> 32768
            else -> 3424
        }

        if (isOuro) {
            val freqRanges = listOf(0.0 to 14.0, 14.0 to 108.0, 108.0 to 174.0, 174.0 to 350.0, 350.0 to 400.0, 400.0 to 470.0, 470.0 to 2600.0)
            // Frequency block index: 146.52 MHz falls in 108-174 and gives 2, and a frequency
            // outside every range uses 6.
            var block = freqRanges.indexOfFirst { ch.freqMhz >= it.first && ch.freqMhz < it.second }
            if (block < 0) block = 6

            val infoIdx = ch.idx * 2 + scanBase
            val bankIdx = ch.idx * 2 + scanBase + 1
            if (infoIdx < data.size) {
                val rawInfo = data[infoIdx].toInt() and 0xFF
                val infoByte = if (rawInfo == 0xFF) 0 else rawInfo
                // Keeps bits 3-7 of the info byte and replaces the low 3 bits with the block, then
                // sets or clears bit 5 for monitor.
                val newInfo = (infoByte and 0xF8) or (block and 0x07)
                data[infoIdx] = (if (ch.monitor) newInfo or 0x20 else newInfo and 0x20.inv()).toByte()
            }
            if (bankIdx < data.size) {
                data[bankIdx] = bank.toByte()
            }
        } else if (editorMode == EditorMode.SU75) {
            val scanIdx = ch.idx + scanBase
            if (scanIdx < data.size) {
                val freqRanges = listOf(0.0 to 14.0, 14.0 to 108.0, 108.0 to 174.0, 174.0 to 350.0, 350.0 to 400.0, 400.0 to 470.0, 470.0 to 2600.0)
                val block = freqRanges.indexOfFirst { ch.freqMhz >= it.first && ch.freqMhz < it.second }.takeIf { it >= 0 } ?: 6
                // The scan list goes in the high nibble and the block in the low nibble;
                // parseChannel reads the high nibble back.
                data[scanIdx] = ((bank shl 4) or (block and 0x0F)).toByte()
            }
        } else {
            val scanIdx = ch.idx + scanBase
            if (scanIdx < data.size) {
                val freqRanges = listOf(0.0 to 14.0, 14.0 to 108.0, 108.0 to 174.0, 174.0 to 350.0, 350.0 to 400.0, 400.0 to 470.0, 470.0 to 2600.0)
                val block = freqRanges.indexOfFirst { ch.freqMhz >= it.first && ch.freqMhz < it.second }.takeIf { it >= 0 } ?: 6
                data[scanIdx] = ((bank shl 4) or (block and 0x0F)).toByte()
            }
        }
    }

    /**
     * Band records follow the channel records, starting at index 175 on SU75 and 999 otherwise,
     * and use the same name offset as channels.
     */
    fun parseBand(data: ByteArray, bandIdx: Int, mode: EditorMode = EditorMode.OURO_KA52M): Band? {
        val isSu75 = mode == EditorMode.SU75
        val namesOffset = if (isSu75) 3920 else 16384
        val bandsOffset = if (isSu75) 175 else 999
        val addr = (bandsOffset + bandIdx) * 16
        if (addr + 16 > data.size) return null

        val rawLo = ByteBuffer.wrap(data, addr, 4).order(ByteOrder.LITTLE_ENDIAN).int
        val loUnits = rawLo.toLong() and 0xFFFFFFFFL
        val rawHi = ByteBuffer.wrap(data, addr + 4, 4).order(ByteOrder.LITTLE_ENDIAN).int
        val hiUnits = rawHi.toLong() and 0xFFFFFFFFL

        // An empty low edge returns a placeholder band with no name and a 0 range, rather than
        // null.
        if (loUnits == 0L || loUnits == 0xFFFFFFFFL) {
            return Band(bandIdx, "", 0.0, 0.0, "FM", 12.5)
        }

        val lo = loUnits * 10.0 / 1000000.0
        val hi = hiUnits * 10.0 / 1000000.0
        val modeIdx = (data[addr + 11].toInt() and 0xFF) shr 4 and 0xF
        val modeN = (data[addr + 12].toInt() and 0xFF) shr 1 and 1
        val modeName = when (Pair(modeIdx, modeN)) {
            Pair(0, 0) -> "FM"
            Pair(0, 1) -> "NFM"
            Pair(1, 0) -> "AM"
            Pair(1, 1) -> "NAM"
            Pair(2, 0) -> "DSB"
            Pair(3, 0) -> "CW"
            else -> "FM"
        }
        val stepIdx = data[addr + 14].toInt() and 0xFF
        // A step index outside STEPS falls back to 12.5.
        val stepMhz = if (stepIdx in 0..STEPS.lastIndex) STEPS[stepIdx] else 12.5

        val sb = StringBuilder()
        if (addr + namesOffset + 16 <= data.size) {
            for (i in 0 until 16) {
                val c = data[addr + namesOffset + i].toInt() and 0xFF
                // Reading stops at the first byte outside printable ASCII, so the name is only
                // what comes before it.
                if (c == 0x00 || c == 0xFF || c < 0x20 || c >= 0x7F) break
                sb.append(c.toChar())
            }
        }
        val name = sb.toString().trim()

        return Band(bandIdx, name, lo, hi, modeName, stepMhz)
    }

    fun packBand(data: ByteArray, band: Band, mode: EditorMode = EditorMode.OURO_KA52M) {
        val isSu75 = mode == EditorMode.SU75
        val namesOffset = if (isSu75) 3920 else 16384
        val bandsOffset = if (isSu75) 175 else 999
        val addr = (bandsOffset + band.idx) * 16
        if (addr + 16 > data.size) return

        val lo = (band.loMhz * 1000000.0 / 10.0 + 0.5).toLong()
        val hi = (band.hiMhz * 1000000.0 / 10.0 + 0.5).toLong()
        ByteBuffer.wrap(data, addr, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(lo.toInt())
        ByteBuffer.wrap(data, addr + 4, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(hi.toInt())

        // The low nibble of byte 11 is set to 1 whenever the upper edge is non-zero.
        val txccb = if (hi > 0) 1 else 0
        val modeMap = mapOf("FM" to Pair(0, 0), "NFM" to Pair(0, 1), "AM" to Pair(1, 0), "NAM" to Pair(1, 1), "DSB" to Pair(2, 0), "CW" to Pair(3, 0))
        val modePair = modeMap[band.mode] ?: Pair(0, 0)

        data[addr + 11] = ((modePair.first shl 4) or txccb).toByte()
        // Byte 12 always gets bit 2 plus the narrow flag in bit 1. Bytes 8-10, 13 and 15 are left
        // untouched.
        val byte12 = ((modePair.second shl 1) or 4).toByte()
        data[addr + 12] = byte12

        // The step is matched against STEPS within 0.001, and no match stores index 13.
        val stepIdx = STEPS.indexOfFirst { abs(it - band.step) < 1e-3 }.takeIf { it >= 0 } ?: 13
        data[addr + 14] = stepIdx.toByte()

        val nameAddr = addr + namesOffset
        if (nameAddr + 16 <= data.size) {
            val nm = band.name.take(10)
            for (i in 0 until 16) {
                data[nameAddr + i] = if (i < nm.length && nm[i].code in 0x20..0x7E) nm[i].code.toByte() else 0xFF.toByte()
            }
        }
    }
}
