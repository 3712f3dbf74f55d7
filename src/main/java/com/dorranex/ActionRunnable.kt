/*
 * Wraps a target, an integer kind and a payload in one Runnable that casts both and forwards them
 * to the static UI helper the kind selects.
 */
package com.dorranex

class ActionRunnable(
    val target: Any?,
    val kind: Int,
    val payload: Any?
) : Runnable {
    override fun run() {
        // Kinds 0 to 7 each map to one helper, and any other value falls through to the
        // SqlCalibActivity toast.
        when (kind) {
            0 -> KaViewActivity.updateFramebufferView(target as KaViewActivity, payload as ByteArray)
            1 -> LoadFileV.showPickError(target as MainActivity, payload as ArchiveLoader.PickResult.Err)
            2 -> BootPicActivity.showMessage(target as BootPicActivity, payload as String)
            3 -> InfoActivity.showToast(target as InfoActivity, payload as String)
            4 -> RT950ChannelActivity.showMessage(target as RT950ChannelActivity, payload as String)
            5 -> RT950FlashActivity.showPickError(target as RT950FlashActivity, payload as ArchiveLoader.PickResult.Err)
            6 -> RT950FlashActivity.updateDumpProgress(target as RT950FlashActivity, payload as kotlin.jvm.internal.Ref.IntRef)
            // Kind 7 passes the archive choice as target and the activity as payload, the reverse
            // of the other kinds.
            7 -> RT950FlashActivity.showArchiveChoice(target as ArchiveLoader.PickResult.Multi, payload as RT950FlashActivity)
            else -> SqlCalibActivity.showToastText(target as SqlCalibActivity, payload as String)
        }
    }
}
