/*
 * Packs the captured values into a Runnable so the long-press handler can be posted and run later.
 */
package com.dorranex

import kotlin.jvm.internal.Ref

/** Runnable that forwards the captured refs, activity and index to
 *  [KaViewActivity.onKeyLongPress]. */
class KaViewPostRunnable(
    private val rl: Ref.BooleanRef,
    private val bMod: Ref.BooleanRef,
    private val activity: KaViewActivity,
    private val nn: Int
) : Runnable {
    override fun run() = KaViewActivity.onKeyLongPress(rl, bMod, activity, nn)
}
