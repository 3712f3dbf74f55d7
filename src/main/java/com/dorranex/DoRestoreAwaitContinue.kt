/*
 * Suspends the restore until the user confirms a message dialog, which is posted to the main
 * handler and resumes the coroutine from its button.
 */
package com.dorranex

import kotlinx.coroutines.suspendCancellableCoroutine

internal class DoRestoreAwaitContinue(
    private val activity: MainActivity,
) : suspend (String) -> Unit {
    override suspend operator fun invoke(msg: String) =
        suspendCancellableCoroutine<Unit> { cont ->
            activity.mainHandler.post(DoRestoreContinueRunnable(activity, msg, cont))
        }
}
