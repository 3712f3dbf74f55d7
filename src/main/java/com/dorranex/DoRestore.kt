/*
 * Runs the full unbrick restore over a USB serial port and wires UnbrickLogic to activity
 * callbacks for assets, logging, step labels, progress and user confirmation. When runRestore
 * returns, it resets the step counter and shows completion on the main thread.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DoRestore(
    private val port: UsbSerialPort,
    private val bootVer: String,
    private val beacon: Int,
    private val activity: MainActivity,
) : suspend ((Int, Int) -> Unit) -> Unit {
    override suspend operator fun invoke(progress: (Int, Int) -> Unit) {
        val logic =
            UnbrickLogic(
                port,
                bootVer,
                beacon,
                activity.detectedVid == activity.TYPE_C_VID,
                activity.usbManager,
                DoRestoreLoadAsset(activity),
                DoRestoreLog(activity),
                DoRestoreProgressLabel(activity),
                DoRestoreProgress(progress),
                DoRestoreAwaitContinue(activity),
            )
        logic.runRestore()

        // Reached only after a normal return; if runRestore throws, the step counter and status
        // text stay as they were.
        activity.unbrickStep = 0
        withContext(Dispatchers.Main) {
            DoRestoreComplete(activity).invoke()
        }
    }
}
