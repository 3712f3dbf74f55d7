/*
 * Function object that hands every received status string straight to the activity's setStatus.
 */
package com.dorranex

internal class RT950StatusCallback(private val receiver: RT950ChannelActivity) : (String) -> Unit {
    override fun invoke(text: String) {
        receiver.setStatus(text)
    }
}
