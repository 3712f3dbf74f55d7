/*
 * Converts between raw 32-byte channel records and editable Chan values for a radio memory image.
 * decode reads BCD frequencies, two little-endian tone fields, a power byte, a flag byte and a
 * GB2312 name, and returns null for empty slots. encode writes the same layout back, with unused
 * bytes set to 0xFF. The private helper pairs freqDec/freqEnc and toneDec/toneEnc handle those
 * fields, and the shared DCS list fixes how stored tone bytes map to code strings in both
 * directions.
 */
package com.dorranex

import java.nio.charset.Charset

/**
 * Codec for RT950 channel records: 10 zones × 99 slots, 32 bytes per record.
 * Frequencies are BCD, tones are 2-byte little-endian, names are GB2312 (max 12 bytes).
 */
object RT950Codec {

    /**
     * Equals NUM × REC, that is 990 × 32 = 31680 bytes of channel records.
     */
    const val CH_SIZE = 0x7BC0
    const val REC     = 32
    const val ZONES   = 10
    const val PER_ZONE = 99
    const val NUM     = ZONES * PER_ZONE   // 990

    /**
     * If the platform lacks GB2312, names are read and written as UTF-8 instead, so the same bytes
     * give different text.
     */
    private val GB2312: Charset = try { Charset.forName("GB2312") } catch (e: Exception) { Charsets.UTF_8 }

    // DCS codes; the stored tone byte is index + 1.
    val DCS: List<String> = listOf(
        "D023N","D025N","D026N","D031N","D032N","D036N","D043N","D047N",
        "D051N","D053N","D054N","D065N","D071N","D072N","D073N","D074N",
        "D114N","D115N","D116N","D122N","D125N","D131N","D132N","D134N",
        "D143N","D145N","D152N","D155N","D156N","D162N","D165N","D172N",
        "D174N","D205N","D212N","D223N","D225N","D226N","D243N","D244N",
        "D245N","D246N","D251N","D252N","D255N","D261N","D263N","D265N",
        "D266N","D271N","D274N","D306N","D311N","D315N","D325N","D331N",
        "D332N","D343N","D346N","D351N","D356N","D364N","D365N","D371N",
        "D411N","D412N","D413N","D423N","D431N","D432N","D445N","D446N",
        "D452N","D454N","D455N","D462N","D464N","D465N","D466N","D503N",
        "D506N","D516N","D523N","D526N","D532N","D546N","D565N","D606N",
        "D612N","D624N","D627N","D631N","D632N","D645N","D654N","D662N",
        "D664N","D703N","D712N","D723N","D731N","D732N","D734N","D743N",
        "D754N",
        // Inverted DCS codes.
        "D023I","D025I","D026I","D031I","D032I","D036I","D043I","D047I",
        "D051I","D053I","D054I","D065I","D071I","D072I","D073I","D074I",
        "D114I","D115I","D116I","D122I","D125I","D131I","D132I","D134I",
        "D143I","D145I","D152I","D155I","D156I","D162I","D165I","D172I",
        "D174I","D205I","D212I","D223I","D225I","D226I","D243I","D244I",
        "D245I","D246I","D251I","D252I","D255I","D261I","D263I","D265I",
        "D266I","D271I","D274I","D306I","D311I","D315I","D325I","D331I",
        "D332I","D343I","D346I","D351I","D356I","D364I","D365I","D371I",
        "D411I","D412I","D413I","D423I","D431I","D432I","D445I","D446I",
        "D452I","D454I","D455I","D462I","D464I","D465I","D466I","D503I",
        "D506I","D516I","D523I","D526I","D532I","D546I","D565I","D606I",
        "D612I","D624I","D627I","D631I","D632I","D645I","D654I","D662I",
        "D664I","D703I","D712I","D723I","D731I","D732I","D734I","D743I",
        "D754I"
    )

    // ── Frequency BCD little-endian ──
    // 4 bytes, 2 digits each, lowest digits first, in 10 Hz units.
    // Bytes that are all 0x00 / 0xFF = empty slot → 0.

    private fun freqDec(b: ByteArray, o: Int): Long {
        // An empty slot may be stored as all 0xFF or all 0x00, and both decode to 0.
        if ((0 until 4).all { (b[o + it].toInt() and 0xFF) == 0xFF } ||
            (0 until 4).all { (b[o + it].toInt() and 0xFF) == 0x00 }) return 0L
        val out = IntArray(4)
        for (i in 0 until 4) {
            val v = b[o + i].toInt() and 0xFF
            val h = (v shr 4) and 0x0F
            val l = v and 0x0F
            // A single nibble above 9 makes the whole field read as empty rather than as a partial
            // value.
            if (h > 9 || l > 9) return 0L
            out[i] = h * 10 + l
        }
        var n = 0L
        // The last byte holds the highest digits. For example, bytes 00 50 45 14 give pairs
        // [0,50,45,14], so n builds up as 14, 1445, 144550 and then 14455000, and ×10 gives
        // 144550000 Hz.
        for (i in 3 downTo 0) n = n * 100 + out[i]
        return n * 10L
    }

    private fun freqEnc(hz: Long): ByteArray {
        // Writing all 0xFF means freqDec reads the value back as 0, which marks an empty slot.
        if (hz <= 0) return byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())
        // Anything below 10 Hz is truncated. Only eight digits fit, so the largest value that
        // round-trips is 999999990 Hz.
        var n = hz / 10
        val out = ByteArray(4)
        for (i in 0 until 4) {
            val pair = (n % 100).toInt()
            n /= 100
            val h = pair / 10
            val l = pair % 10
            out[i] = ((h shl 4) or l).toByte()
        }
        return out
    }

    // ── Tone 2-byte LE ──

    private fun toneDec(b: ByteArray, o: Int): String {
        val lo = b[o].toInt() and 0xFF
        val hi = b[o + 1].toInt() and 0xFF
        if (lo == 0 && hi == 0) return "OFF"
        // A zero high byte with a nonzero low byte is read as a DCS index, never as a CTCSS value.
        if (hi == 0) {
            // DCS: low byte is the 1-based index into DCS.
            return if (lo in 1..DCS.size) DCS[lo - 1] else "OFF"
        }
        val w = (hi shl 8) or lo
        if (w == 0xFFFF) return "OFF"
        // CTCSS in 0.1 Hz units.
        return String.format(java.util.Locale.US, "%.1f", w / 10.0)
    }

    private fun toneEnc(tok: String): ByteArray {
        val s = tok.trim().uppercase()
        if (s.isEmpty() || s == "OFF") return byteArrayOf(0, 0)
        // DCS strings must match an entry in the list exactly. A trailing R is treated as I, and
        // an unknown code is stored as OFF (0,0).
        if (s.startsWith("D") && s.length >= 5) {
            var dcs = s
            if (dcs.endsWith("R")) dcs = dcs.dropLast(1) + "I"
            val idx = DCS.indexOf(dcs)
            return if (idx >= 0) byteArrayOf((idx + 1).toByte(), 0) else byteArrayOf(0, 0)
        }
        return try {
            // For example, "88.5" becomes 885 = 0x0375, which is stored as low byte 0x75 and then
            // 0x03. Text that does not parse as a number, and results outside 1..0xFFFF, are
            // stored as OFF.
            val v = Math.round(s.toDouble() * 10).toInt()
            if (v in 1..0xFFFF) byteArrayOf((v and 0xFF).toByte(), ((v shr 8) and 0xFF).toByte())
            else byteArrayOf(0, 0)
        } catch (e: Exception) { byteArrayOf(0, 0) }
    }

    // ── Channel record ──

    data class Chan(
        var rxHz: Long,
        var txHz: Long,
        var rxTone: String,
        var txTone: String,
        var mod: String,      // FM / AM
        var narrow: Boolean,
        var pwr: String,      // H / M / L
        var txen: Boolean,
        var name: String
    )

    /** Decode a single record — null when rx == 0 (empty slot). */
    fun decode(rec: ByteArray, o: Int): Chan? {
        val rxHz = freqDec(rec, o)
        /**
         * Other fields of an empty slot are not read.
         */
        if (rxHz == 0L) return null
        val txHz = freqDec(rec, o + 4)
        val modFlag = rec[o + 15].toInt() and 0xFF
        val narrow = ((modFlag shr 6) and 1) == 1
        val am = (modFlag and 1) == 1
        /**
         * Bit 1 of the flag byte is the same bit that encode sets from txen.
         */
        val txen = (modFlag and 0x02) != 0
        val pwrCode = rec[o + 14].toInt() and 0x0F
        /**
         * Only the low nibble is used, and any code above 2 is shown as L.
         */
        val pwr = arrayOf("H", "M", "L")[minOf(pwrCode, 2)]

        var end = o + 20
        /**
         * The name starts at byte 20 and ends at the first 0x00 or 0xFF byte, or at the end of the
         * record, so it holds at most 12 bytes.
         */
        while (end < o + REC && rec[end].toInt() and 0xFF != 0 && rec[end].toInt() and 0xFF != 0xFF) end++
        val name = if (end > o + 20) {
            String(rec.copyOfRange(o + 20, end), GB2312)
        } else ""

        return Chan(
            rxHz, txHz,
            toneDec(rec, o + 8),
            toneDec(rec, o + 10),
            if (am) "AM" else "FM",
            narrow, pwr, txen, name
        )
    }

    /** Encode a single record — 32 B. */
    fun encode(c: Chan): ByteArray {
        // The record starts as all 0xFF, so any byte not written below keeps that filler value.
        val out = ByteArray(REC) { 0xFF.toByte() }
        freqEnc(c.rxHz).copyInto(out, 0)
        // A zero or negative TX frequency is saved as a copy of RX, so a record decoded from it
        // shows TX equal to RX.
        val txHz = if (c.txHz > 0) c.txHz else c.rxHz
        freqEnc(txHz).copyInto(out, 4)
        toneEnc(c.rxTone).copyInto(out, 8)
        toneEnc(c.txTone).copyInto(out, 10)
        // bytes 12..13 are written as zero.
        out[12] = 0; out[13] = 0
        // Any power text not starting with M or L, including an empty string, is stored as H (0).
        val pwrCode = when (c.pwr.uppercase().firstOrNull()) {
            'M' -> 1; 'L' -> 2; else -> 0
        }
        out[14] = pwrCode.toByte()

        var flags = 0
        if (c.narrow) flags = flags or 0x40
        if (c.txen)   flags = flags or 0x02
        // Any mode text starting with A sets the AM bit, and everything else is stored as FM.
        if (c.mod.uppercase().startsWith("A")) flags = flags or 0x01
        out[15] = flags.toByte()

        // bytes 16..19 = 0xFF FF FF FF
        for (i in 16..19) out[i] = 0xFF.toByte()

        val nameBytes = c.name.toByteArray(GB2312)
        // The name is cut at 12 encoded bytes, not 12 characters.
        val n = minOf(nameBytes.size, 12)
        nameBytes.copyInto(out, 20, 0, n)
        // tail = 0xFF
        for (i in 20 + n until REC) out[i] = 0xFF.toByte()
        return out
    }

    /** Pretty [N]FM / AM display. */
    fun modeLabel(c: Chan): String = (if (c.narrow) "N" else "") + (if (c.mod == "AM") "AM" else "FM")
}
