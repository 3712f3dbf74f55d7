/*
 * Resumes the suspended restore coroutine when the dialog's button is clicked, whatever the button
 * index.
 */
package com.dorranex

import android.content.DialogInterface
import kotlinx.coroutines.CancellableContinuation

internal class DoRestoreContinueListener(
    private val cont: CancellableContinuation<Unit>,
) : DialogInterface.OnClickListener {
    override fun onClick(
        di: DialogInterface?,
        which: Int,
    ) {
        // The isActive check skips a continuation that is no longer active, such as one already
        // resumed or cancelled.
        if (cont.isActive) cont.resume(Unit, onCancellation = DoRestoreNoopHandler)
    }
}
