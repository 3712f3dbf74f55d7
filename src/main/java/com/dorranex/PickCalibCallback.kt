/*
 * Accepts loaded calibration bytes, warns on an unexpected size, stores them on the activity and
 * schedules follow-up work; the companion refreshes status, buttons and table.
 */
package com.dorranex

class PickCalibCallback(private val activity: SqlCalibActivity) : (ByteArray, String) -> Unit {
    override fun invoke(data: ByteArray, filename: String) {
        // Data of any other size is still stored after the warning.
        if (data.size != K1Protocol.CALIB_SIZE) {
            activity.log(activity.s(
                "⚠ Размер файла " + data.size + " (ожидается 512)",
                "⚠ File size " + data.size + " (expected 512)"
            ))
        }
        activity.calibData = data
        activity.log(activity.s(
            "\ud83d\udce5 Калибровка загружена: " + filename,
            "\ud83d\udce5 Calibration loaded: " + filename
        ))
        // Hands follow-up work to the UI thread.
        activity.runOnUiThread(ObjectDispatchRunnable(0, activity))
    }

    companion object {
        fun refreshAfterCalibLoad(activity: SqlCalibActivity) {
            activity.status(activity.getHintText())
            activity.updateBottomButtons()
            activity.buildTable()
        }
    }
}
