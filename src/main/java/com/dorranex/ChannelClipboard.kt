/*
 * Holds one shared list of channel records, copied out of a raw RT950 memory region and written
 * back into a region, either in bulk or one slot at a time. Each slot is 32 bytes at offset
 * index*32, and RT950Codec decodes and encodes it. An empty slot becomes an entry with rxHz 0 on
 * capture and is written back as 0xFF bytes. Transmit frequency is kept resolved, so zero means
 * the same as rxHz.
 */
package com.dorranex

/**
 * Буфер скопированных каналов для копирования/вставки каналов RT950.
 */
object ChannelClipboard {
    data class ClipCh(
        val rxHz   : Long,
        val txHz   : Long,          // уже резолвлённый (0 → rxHz)
        val name   : String,
        val mod    : String,
        val narrow : Boolean,
        val power  : String,
        val rxTone : String,
        val txTone : String
    )

    var buffer: List<ClipCh> = emptyList()
        private set

    fun isEmpty() = buffer.isEmpty()
    /**
     * Counts only occupied entries, so it can be smaller than buffer.size, which includes empty
     * placeholders.
     */
    fun count() = buffer.count { it.rxHz > 0 }

    /** Сохранить RT950 регион в буфер */
    fun captureRt(region: ByteArray) {
        // Always produces exactly 990 entries, with a placeholder for each undecodable slot, so
        // that list index matches channel index.
        buffer = (0 until 990).map { ch ->
            val chan = RT950Codec.decode(region, ch * 32) ?: return@map ClipCh(
                0, 0, "", "FM", false, "H", "OFF", "OFF")
            ClipCh(
                chan.rxHz, if (chan.txHz > 0) chan.txHz else chan.rxHz,
                chan.name, chan.mod, chan.narrow, chan.pwr, chan.rxTone, chan.txTone
            )
        }
    }

    /** Вставить буфер в RT950 регион, начиная с первого канала */
    fun applyToRt(region: ByteArray) {
        // A longer list given through set is cut to 990 entries, while a shorter one leaves the
        // slots after it unchanged.
        val n = minOf(buffer.size, 990)
        for (i in 0 until n) {
            val c = buffer[i]
            if (c.rxHz <= 0) {
                // Entries with rxHz of zero or less clear their slot to 0xFF instead of encoding a
                // channel.
                region.fill(0xFF.toByte(), i * 32, i * 32 + 32)
            } else {
                val chan = RT950Codec.Chan(
                    rxHz  = c.rxHz,
                    txHz  = if (c.txHz > 0 && c.txHz != c.rxHz) c.txHz else c.rxHz,
                    rxTone= c.rxTone, txTone=c.txTone,
                    mod   = c.mod, narrow=c.narrow, pwr=c.power,
                    txen= true, name=c.name
                )
                RT950Codec.encode(chan).copyInto(region, i * 32)
            }
        }
    }

    /** Читать один канал из RT950 региона */
    fun clipFromRt(region: ByteArray, i: Int): ClipCh {
        val chan = RT950Codec.decode(region, i * 32)
            ?: return ClipCh(0, 0, "", "FM", false, "H", "OFF", "OFF")
        return ClipCh(chan.rxHz, if (chan.txHz > 0) chan.txHz else chan.rxHz,
            chan.name, chan.mod, chan.narrow, chan.pwr, chan.rxTone, chan.txTone)
    }

    /** Записать один канал из буфера в RT950 регион */
    fun writeClipToRt(region: ByteArray, i: Int, b: ClipCh) {
        val off = i * 32
        if (b.rxHz <= 0) {
            region.fill(0xFF.toByte(), off, off + 32); return
        }
        val chan = RT950Codec.Chan(
            b.rxHz, if (b.txHz > 0 && b.txHz != b.rxHz) b.txHz else b.rxHz,
            b.rxTone, b.txTone, b.mod, b.narrow, b.power, true, b.name)
        RT950Codec.encode(chan).copyInto(region, off)
    }

    /** Первый непустой и не OFF из ctcss/dcs, иначе "OFF" */
    fun firstNonOff(ctcss: String, dcs: String): String {
        val tt = ctcss.trim(); val dd = dcs.trim()
        // For example, ("off", "023") gives "023", because "off" matches OFF without regard to
        // case. Blank or "0" values are also skipped.
        if (tt.isNotEmpty() && tt.uppercase() != "OFF" && tt != "0") return tt
        if (dd.isNotEmpty() && dd.uppercase() != "OFF" && dd != "0") return dd
        return "OFF"
    }

    /**
     * Replaces the whole buffer with the given list as is, with no length or content checks.
     */
    fun set(list: List<ClipCh>) { buffer = list }

    fun clear() { buffer = emptyList() }
}
