/*
 * Function object that hands every received status string straight to the activity's setStatus.
 */
package com.dorranex

internal class MakeCpsStatusCallback1(private val receiver: RT950ChannelActivity) : (String) -> Unit {
    override fun invoke(p0: String) {
        receiver.setStatus(p0)
    }
}
