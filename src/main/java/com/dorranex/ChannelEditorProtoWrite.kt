/*
 * Posts each status message from the write protocol to the activity's main handler for display.
 */
package com.dorranex

internal class ChannelEditorProtoWrite(private val activity: ChannelEditorActivity): (String)->Unit {
    override fun invoke(s: String) {
        activity.mainHandler.post(ChannelProtoRunnable(activity, s, 1))
    }
}
