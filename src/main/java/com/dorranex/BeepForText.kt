package com.dorranex

/** Plays a beep of [ms] milliseconds via [MorseTableActivity.beep]. */
fun MorseTableActivity.beepForText(ms: Int) = beep(ms)
