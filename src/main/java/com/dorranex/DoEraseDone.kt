/*
 * Sets the status to normal mode and shows a highlighted memory-erased line.
 */
package com.dorranex

private fun MainActivity.doEraseDone() {
    line1(s("ОБЫЧНЫЙ РЕЖИМ", "NORMAL MODE"), false)
    line3(s("ПАМЯТЬ ОЧИЩЕНА", "MEMORY ERASED"), true)
}
