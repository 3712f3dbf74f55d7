/*
 * Reports a config read's byte count and offers to save it under a timestamped name on the UI
 * thread.
 */
package com.dorranex

fun showConfigRead(activity: MainActivity, data: ByteArray) {
    activity.line3(activity.s("КОНФИГ СЧИТАН — ${data.size} байт", "CONFIG READ — ${data.size} bytes"), true)
    activity.showSaveDialog(activity.s("config_${activity.timestamp()}.dat", "config_${activity.timestamp()}.dat"), data)
}
