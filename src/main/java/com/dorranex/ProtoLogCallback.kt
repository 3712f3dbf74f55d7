/*
 * Forwards each protocol log message to status on the main thread.
 */
package com.dorranex

internal class ProtoLogCallback(private val activity: ChannelEditorActivity) : (String) -> Unit {
    override fun invoke(msg: String) { activity.mainHandler.post(ChannelProtoRunnable(activity, msg, 2)) }
}
