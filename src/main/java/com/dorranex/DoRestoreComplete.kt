/*
 * Shows the restore-complete message, which has Russian and English variants, on the activity's
 * status line through line3.
 */
package com.dorranex

internal class DoRestoreComplete(
    private val activity: MainActivity,
) : () -> Unit {
    override operator fun invoke() {
        activity.line3(
            activity.s(
                "ВОССТАНОВЛЕНИЕ ЗАВЕРШЕНО!",
                "RESTORE COMPLETE!",
            ),
            true,
        )
    }
}
