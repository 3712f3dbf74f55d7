/*
 * A one-argument function object that passes each status string unchanged to the activity's
 * setStatus.
 */
package com.dorranex

internal class ConnectBleStatusCallback(private val receiver: RT950ChannelActivity) : (String) -> Unit {
    override fun invoke(p0: String) {
        receiver.setStatus(p0)
    }
}
