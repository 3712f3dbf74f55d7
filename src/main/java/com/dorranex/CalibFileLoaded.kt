/*
 * Stores a chosen calibration file's bytes on the activity, then logs its name and shows a toast.
 */
package com.dorranex

class CalibFileLoaded(private val activity: MainActivity) : (ByteArray, String) -> Unit {
    override fun invoke(bytes: ByteArray, name: String) {
        activity.calibData = bytes
        activity.log(activity.s("📥 Калибровка: $name", "📥 Calibration: $name"))
        activity.showToast(activity.s("Загружена → ЗАПИСАТЬ", "Loaded → WRITE"))
    }
}
