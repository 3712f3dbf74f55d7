/*
 * Wraps a (sent, total) progress function and passes each call straight through.
 */
package com.dorranex

internal class ProgressRelay(private val prog: (Int, Int) -> Unit) : (Int, Int) -> Unit {
    override fun invoke(sent: Int, total: Int) { prog(sent, total) }
}
