/*
 * Stores a chosen config file's bytes on the activity, then logs its name and shows a toast.
 */
package com.dorranex

class ConfigFileLoaded(private val activity: MainActivity) : (ByteArray, String) -> Unit {
    override fun invoke(bytes: ByteArray, name: String) {
        activity.configData = bytes
        activity.log(activity.s("📥 Конфиг: $name", "📥 Config: $name"))
        activity.showToast(activity.s("Загружен → ЗАПИСАТЬ", "Loaded → WRITE"))
    }
}
