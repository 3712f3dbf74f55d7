/*
 * Flashes a firmware image through K1Flasher and reports completion on the main thread. A USB drop
 * or no-response error triggers a retry after waiting for reconnection. Each attempt rereads
 * activity.usbPort, so a reconnected port replaces the lost one.
 */
package com.dorranex

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun doFlash(activity: MainActivity, data: ByteArray, progress: (Int, Int) -> Unit) {
    val vid = activity.usbDevice?.vendorId?.toString(16)?.uppercase()
    val pid = activity.usbDevice?.productId?.toString(16)?.uppercase()
    activity.dbg("VID=$vid PID=$pid")

    var attempt = 0
    while (true) {
        // Read fresh on every pass, so if the port is still null after the reconnect wait, the
        // loop ends with this exception.
        val port = activity.usbPort ?: throw RuntimeException(activity.s("USB не подключён", "USB not connected"))
        try {
            if (attempt > 0) {
                activity.log(activity.s("♻️ Перезапуск прошивки (попытка ${attempt + 1})...", "♻️ Restarting flash (attempt ${attempt + 1})..."))
                Thread.sleep(1500)
            }
            K1Flasher(port, { msg -> activity.flashLog(msg) }).runFlash(data) { cur, total -> progress(cur, total) }
            break
        } catch (e: RuntimeException) {
            // Only USB drop / no-response errors are retried, at most twice
            if ((e.message?.contains("отвалился") == true || e.message?.contains("не отвечает") == true) && attempt < 2) {
                // Attempts run 0, 1 and 2, so two retries allow three runs in all; a third
                // matching failure is rethrown.
                attempt++
                activity.log(activity.s("⚡ USB обрыв — жду переподключения...", "⚡ USB drop — waiting reconnect..."))
                withContext(Dispatchers.Main) {
                    activity.line3(activity.s("USB ОБРЫВ — ПЕРЕПОДКЛЮЧАЮ...", "USB DROP — RECONNECTING..."), false)
                }
                // Polls every 500 ms for up to 15 s; on timeout the loop still continues, and a
                // null port then throws.
                val deadline = System.currentTimeMillis() + 15_000L
                while (System.currentTimeMillis() < deadline) {
                    Thread.sleep(500)
                    if (activity.usbPort != null) break
                }
                continue
            } else throw e
        }
    }
    withContext(Dispatchers.Main) {
        activity.line3(activity.s("ПРОШИВКА ЗАВЕРШЕНА!", "FLASH COMPLETE!"), true)
    }
}
