/*
 * Shows on the activity's status line that the calibration was written and the radio is rebooting.
 */
package com.dorranex

internal class DoWriteCalibComplete(
    private val activity: MainActivity,
) : () -> Unit {
    override operator fun invoke() {
        activity.line3(
            activity.s(
                "КАЛИБРОВКИ ЗАПИСАНЫ. ПЕРЕЗАГРУЗКА...",
                "CALIBRATION WRITTEN. REBOOTING...",
            ),
            true,
        )
    }
}
