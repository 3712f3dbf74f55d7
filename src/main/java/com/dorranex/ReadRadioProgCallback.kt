/*
 * Two-Int function object that passes both values, in order, to the activity's setProg.
 */
package com.dorranex

internal class ReadRadioProgCallback(private val receiver: RT950ChannelActivity) : (Int, Int) -> Unit {
    override fun invoke(p0: Int, p1: Int) {
        receiver.setProg(p0, p1)
    }
}
