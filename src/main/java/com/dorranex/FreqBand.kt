/*
 * A named frequency range in megahertz with a description.
 */
package com.dorranex

data class FreqBand(
    val name:        String,
    val minMhz:      Double,
    val maxMhz:      Double,
    val description: String
)
