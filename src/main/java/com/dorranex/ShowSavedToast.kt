/*
 * Shows a localized saved toast naming just the file, not its path.
 */
package com.dorranex

import java.io.File

fun showSavedToast(activity: SqlCalibActivity, file: File) {
    activity.showToast(activity.s("Сохранено", "Saved") + ": " + file.name)
}
