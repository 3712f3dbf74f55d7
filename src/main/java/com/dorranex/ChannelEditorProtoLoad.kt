/*
 * Forwards status messages from the load protocol to the activity's status display by posting them
 * to its main handler.
 */
package com.dorranex

internal class ChannelEditorProtoLoad(private val activity: ChannelEditorActivity): (String)->Unit {
    override fun invoke(s: String) {
        activity.mainHandler.post(ChannelProtoRunnable(activity, s, 0))
    }
}
