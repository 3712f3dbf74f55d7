package com.dorranex

/**
 * 频道数据类
 */
data class Channel(
    val idx: Int,
    val name: String,
    val freqMhz: Double,
    val offMhz: Double,
    val dup: String,
    val mode: String,
    val step: Double,
    val power: String,
    val txCtcss: String,
    val txDcs: String,
    val rxCtcss: String,
    val rxDcs: String,
    val tone: String,
    val scanlist: String,
    val monitor: Boolean = false,
    val txBan: Boolean,
    val txflag: Int,
    val rxflag: Int,
    val txcode: Int,
    val rxcode: Int,
    val modulation: Int,
    val bandwidth: Int,
    val txpower: Int,
    val offsetDir: Int,
    val stepIdx: Int
)
