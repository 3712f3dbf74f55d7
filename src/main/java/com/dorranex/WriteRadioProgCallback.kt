/*
 * Forwards both integer arguments unchanged and in the same order to setProg.
 */
package com.dorranex

internal class WriteRadioProgCallback(private val receiver: RT950ChannelActivity) : (Int, Int) -> Unit {
    override fun invoke(p0: Int, p1: Int) {
        receiver.setProg(p0, p1)
    }
}
