package com.dorranex

/** Plays a beep of [ms] milliseconds via [MorseTableActivity.beep]. */
fun MorseTableActivity.beepForCode(ms: Int) = beep(ms)
