/*
 * Performs the handshake once, then writes each mapped asset file into its slot in turn, driving a
 * single progress bar across all slots.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort

internal suspend fun loadRecommendedAppsTask(port: UsbSerialPort, mapping: Map<Int, String>, activity: ChannelEditorActivity) {
    val proto = com.dorranex.K1Protocol(port) { }
    proto.helloHandshake()

    // APPS — запись файлов в слоты, суммарный прогресс 0..mapping.size*100.
    val totalParts = mapping.size
    var partIndex = 0
    for ((slot, assetPath) in mapping) {
        val bytes = activity.assets.open(assetPath).use { it.readBytes() }
        proto.writeAppSlot(slot, bytes) { done, total ->
            val doneTotal = partIndex * 100
            // Each slot adds up to 100 units: for the second slot (partIndex 1) at 300 of 600
            // bytes, this gives 100 + 50 = 150.
            val frac = if (total > 0) done * 100 / total else 0
            activity.mainHandler.post {
                activity.progressBar.max = totalParts * 100
                activity.progressBar.progress = doneTotal + frac
            }
        }
        partIndex++
    }
}
