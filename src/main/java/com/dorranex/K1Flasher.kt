/*
 * Flashes firmware into the bootloader of a K5 / K1 family radio over a USB serial port, with the
 * frames of K1Frame. The bootloader announces itself with a beacon (0x0518 on cable adapters,
 * 0x057A on the TYPE-C port of boot 7.xx) that carries its version; the flasher answers with the
 * firmware's version string (0x0530), then sends the image in 256-byte pages (0x0519), each one
 * acknowledged (0x051A), and the radio restarts into the new firmware by itself. The file is taken
 * as loaded: FirmwareUnpacker turns a packed file into the plain image first. Failures a retry can
 * cure say "отвалился" (USB dropped) or "не отвечает" (no answer); MainActivityDoFlash retries
 * on those words.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort
import java.io.IOException
import kotlin.math.min

class K1Flasher(
    private val port: UsbSerialPort,
    private val onLog: (String) -> Unit
) {
    companion object {
        const val PAGE = 0x100
        private const val BEACON_MS = 3000
        private const val WAIT_DEV_MS = 1500
        private const val ACK_MS = 2000
        private const val PAGE_TRIES = 3

        /** (target, cpu, radio name) of the radio a boot version belongs to, as in FirmwareUnpacker. */
        fun detectRadioFromBoot(ver: String): Triple<String, String, String>? {
            val major = Regex("(\\d+)\\.\\d+").find(ver)?.groupValues?.get(1)?.toIntOrNull() ?: return null
            return when (major) {
                7 -> Triple("PY32F071", "PY32F071", "UV-K5 V3 / UV-K1")
                5 -> Triple("K5V2", "PY32F030", "UV-K5 V2")
                1, 2, 3, 4, 6 -> Triple("K5V1", "DP32G030", "UV-K5 V1")
                else -> null
            }
        }
    }

    private val rx = K1Frame.Reader()

    /** The boot version when a bootloader beacons on this port, else null. */
    fun waitDev(): String? = K1Frame.awaitBeacon(port, rx, WAIT_DEV_MS)?.version

    /** Finds the bootloader on the port, then flashes. */
    fun runFlash(data: ByteArray, progress: (Int, Int) -> Unit) {
        onLog("Ищу загрузчик…")
        val b = usb { K1Frame.awaitBeacon(port, rx, BEACON_MS) }
            ?: throw RuntimeException("Загрузчик не отвечает — включи рацию в режиме BOOT")
        onLog("✓ BOOT ${b.version} (${detectRadioFromBoot(b.version)?.third ?: "?"})")
        flash(data, progress)
    }

    /** Flashes a radio whose boot version and beacon type (1304 = 0x0518, 1402 = 0x057A) are known. */
    fun runFlashDirect(fw: ByteArray, bootVer: String, beaconType: Int, progress: (Int, Int) -> Unit) {
        onLog("BOOT $bootVer, маяк 0x${beaconType.toString(16).uppercase()}")
        val end = System.currentTimeMillis() + BEACON_MS
        while (true) {
            val left = (end - System.currentTimeMillis()).toInt()
            val b = (if (left > 0) usb { K1Frame.awaitBeacon(port, rx, left) } else null)
                ?: throw RuntimeException("Загрузчик не отвечает (маяк 0x${beaconType.toString(16).uppercase()})")
            if (b.id == beaconType) break
        }
        flash(fw, progress)
    }

    private fun flash(file: ByteArray, progress: (Int, Int) -> Unit) {
        val img = FirmwareUnpacker.unpackFirmware(file)
        val ver = version(file)
        val pages = (img.size + PAGE - 1) / PAGE
        onLog("Прошивка ${img.size} байт, $pages страниц, версия $ver")
        val session = (System.nanoTime() and 0x7FFFFFFF).toInt()
        usb { port.write(K1Frame.encode(K1Frame.FW_VERSION, ver.toByteArray().copyOf(16)), 1000) }
        progress(0, img.size)
        for (p in 0 until pages) {
            val chunk = ByteArray(PAGE) { -1 }
            img.copyInto(chunk, 0, p * PAGE, min(img.size, (p + 1) * PAGE))
            val body = K1Frame.le32(session) + K1Frame.le16(p) + K1Frame.le16(pages) + ByteArray(4) + chunk
            var acked = false
            for (t in 1..PAGE_TRIES) {
                usb { port.write(K1Frame.encode(K1Frame.FW_PAGE, body), 1000) }
                if (usb { ack(p) }) { acked = true; break }
            }
            if (!acked) throw RuntimeException("Загрузчик не отвечает на странице ${p + 1} из $pages")
            progress(min(img.size, (p + 1) * PAGE), img.size)
        }
        onLog("✓ Прошивка записана, рация перезагружается")
    }

    /** true once the page is acknowledged; beacons and other pages' acks are skipped. */
    private fun ack(page: Int): Boolean {
        val end = System.currentTimeMillis() + ACK_MS
        while (true) {
            val left = (end - System.currentTimeMillis()).toInt()
            if (left <= 0) return false
            val m = rx.next(port, left) ?: return false
            if (m.id != K1Frame.FW_PAGE_ACK || m.body.size < 8 || K1Frame.u16(m.body, 4) != page) continue
            val err = K1Frame.u16(m.body, 6)
            if (err != 0) throw RuntimeException("Загрузчик отказал в записи страницы ${page + 1} (код $err)")
            return true
        }
    }

    /**
     * The version string the bootloader is told before the pages: a packed file carries it in its
     * 16 bytes at 0x2000, which a prefix of 0x2010 bytes keeps when unpacked; "*" for a plain image.
     */
    private fun version(file: ByteArray): String {
        if (FirmwareUnpacker.isRawFirmware(file) || file.size <= 0x2010) return "*"
        val head = FirmwareUnpacker.unpackFirmware(file.copyOf(0x2010))
        val v = if (head.size >= 0x2010) K1Frame.text(head, 0x2000, 16) else ""
        return v.ifBlank { "*" }
    }

    private fun <T> usb(block: () -> T): T =
        try { block() } catch (e: IOException) { throw RuntimeException("USB отвалился: ${e.message}", e) }
}
