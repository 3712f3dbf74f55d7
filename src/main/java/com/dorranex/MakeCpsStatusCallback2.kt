/*
 * Same shape as the first callback: each string goes unchanged to setStatus.
 */
package com.dorranex

internal class MakeCpsStatusCallback2(private val receiver: RT950ChannelActivity) : (String) -> Unit {
    override fun invoke(p0: String) {
        receiver.setStatus(p0)
    }
}
