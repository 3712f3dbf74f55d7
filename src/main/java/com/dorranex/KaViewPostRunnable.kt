/*
 * Packs the captured values into a Runnable so the long-press handler can be posted and run later.
 */
package com.dorranex

import kotlin.jvm.internal.Ref

/** Runnable that forwards the captured refs, activity and key code to
 *  [KaViewActivity.onKeyLongPress]. */
class KaViewPostRunnable(
    private val inPress: Ref.BooleanRef,
    private val longFired: Ref.BooleanRef,
    private val activity: KaViewActivity,
    private val tagCode: Int
) : Runnable {
    override fun run() = KaViewActivity.onKeyLongPress(inPress, longFired, activity, tagCode)
}
