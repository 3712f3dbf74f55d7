/*
 * Builds and shows a dialog with the given message and a single continue button that resumes the
 * waiting coroutine.
 */
package com.dorranex

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CancellableContinuation

internal class DoRestoreContinueRunnable(
    private val activity: MainActivity,
    private val msg: String,
    private val cont: CancellableContinuation<Unit>,
) : Runnable {
    override fun run() {
        AlertDialog.Builder(activity)
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(
                activity.s("ПРОДОЛЖИТЬ", "CONTINUE"),
                DoRestoreContinueListener(cont),
            ).show()
    }
}
