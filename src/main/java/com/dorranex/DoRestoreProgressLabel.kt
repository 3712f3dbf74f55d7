/*
 * Records the current restore step on the activity and posts a status update that shows the boot
 * mode and the step label.
 */
package com.dorranex

internal class DoRestoreProgressLabel(
    private val activity: MainActivity,
) : (Int, String) -> Unit {
    override fun invoke(
        step: Int,
        label: String,
    ) {
        // Set at once on the calling thread; the text update runs later on the main handler.
        activity.unbrickStep = step
        activity.mainHandler.post {
            activity.line1(activity.s("BOOT РЕЖИМ", "BOOT MODE"), true)
            activity.line3("ШАГ $step — $label", false)
        }
    }
}
