/*
 * A named megahertz range with a description and its FreqBand list.
 */
package com.dorranex

data class FreqSector(
    val name:  String,
    val minMhz: Double,
    val maxMhz: Double,
    val desc:  String,
    val bands: List<FreqBand>
)
