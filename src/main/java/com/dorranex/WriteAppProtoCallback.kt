/*
 * Serves as K1Protocol's log sink, and each message posts a no-op to mainHandler.
 */
package com.dorranex

// Protocol log callback; the messages are not shown
class WriteAppProtoCallback(private val activity: ChannelEditorActivity) : (String) -> Unit {
    override fun invoke(msg: String) {
        activity.mainHandler.post(ChannelWriteProtoRunnable())
    }

    companion object {
        @JvmStatic fun runOnUi() {  }
    }
}
