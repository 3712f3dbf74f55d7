/*
 * Returns a callback passing current and max unchanged to prog.
 */
package com.dorranex

fun MainActivity.doEraseProgress(prog: (Int, Int) -> Unit): (Int, Int) -> Unit {
    return { current, max -> prog(current, max) }
}
