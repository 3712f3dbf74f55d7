/*
 * Two-Int function object that passes both values, in order, to the activity's setProg.
 */
package com.dorranex

internal class RT950ProgressCallback(private val receiver: RT950ChannelActivity) : (Int, Int) -> Unit {
    override fun invoke(done: Int, total: Int) {
        receiver.setProg(done, total)
    }
}
