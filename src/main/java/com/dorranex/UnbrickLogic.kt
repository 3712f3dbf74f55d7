/*
 * Restores a bricked radio by running a fixed sequence over one serial port. The boot version
 * picks a variant number, and the variant picks which firmware, calibration and configuration
 * assets to load. runRestore flashes firmware through K1Flasher and waits for the radio to reboot
 * into normal mode. It then clears memory and writes calibration through K1Protocol, asks the user
 * to re-enter BOOT, flashes again and, outside boot 7.xx, writes the configuration. The steps
 * share workPort, which is replaced by a freshly opened port after each reboot only on TYPE-C boot
 * 7.xx, and every user pause runs onWaitUser on the main dispatcher.
 */
package com.dorranex

import android.hardware.usb.UsbManager

import com.hoho.android.usbserial.driver.UsbSerialPort

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Логика восстановления кирпича.
 *
 * variant определяется ТОЛЬКО из версии BOOT (knownVer).
 */
class UnbrickLogic(
    private val port: UsbSerialPort,
    private val knownVer: String,
    private val knownBeacon: Int,
    private val isTypeC: Boolean,
    private val usbManager: UsbManager,
    private val loadAsset: (String) -> ByteArray?,
    private val onLog: (String) -> Unit,
    private val onStep: (Int, String) -> Unit,
    private val onProgress: (Int, Int) -> Unit,
    private val onWaitUser: suspend (String) -> Unit,
) {

    companion object {
        /**
         * Maps boot version to variant; the variant number becomes part of the asset names, and
         * variants 5 and 6 are the boot 7.xx family.
         */
        private val VARIANT_MAP = mapOf(
            "1.01" to 1, "1.02" to 1,
            "2.00" to 2, "3.00" to 2, "4.00" to 2,
            "5.00" to 3,
            "6.00" to 2,
            "7.00" to 5, "7.01" to 5,
            "7.02" to 6, "7.03" to 6,
        )

        /**
         * Tries three lookups in order: an exact key, then the first "digits.digits" substring,
         * then the first key with the same major part. For example, "7.02b" matches the substring
         * "7.02" and gives 6. "7.10" falls through to major "7", and the first "7." key in
         * insertion order, "7.00", gives 5. An unknown major such as "9.00" returns null.
         */
        fun getVariant(ver: String): Int? {
            VARIANT_MAP[ver]?.let { return it }
            val prefix = Regex("(\\d+\\.\\d+)").find(ver)?.groupValues?.get(1)
            if (prefix != null && VARIANT_MAP.containsKey(prefix)) return VARIANT_MAP[prefix]
            val major = ver.split(".").firstOrNull() ?: return null
            return VARIANT_MAP.entries.firstOrNull { it.key.startsWith("$major.") }?.value
        }
    }

    // ── Вспомогательные ─────────────────────────────────────────────────────────

    private fun isNormalMode(port: UsbSerialPort): Boolean {
        // Any reply to quickHello other than "BOOT" counts as normal mode; no reply or an
        // exception counts as not normal.
        return try { val v = K1Protocol(port) {}.quickHello(); v != null && v != "BOOT" }
        catch (_: Exception) { false }
    }

    /**
     * Takes the first port of the first detected driver and sets it to 38400 baud 8N1. It returns
     * null when there is no device, no permission, or open fails.
     */
    private fun openAnyPort(): UsbSerialPort? {
        val prober = MainActivity.buildProber()
        val driver = prober.findAllDrivers(usbManager).firstOrNull() ?: return null
        if (!usbManager.hasPermission(driver.device)) return null
        val conn = usbManager.openDevice(driver.device) ?: return null
        // The connection is closed again when there is no port or opening it fails.
        return try {
            driver.ports.firstOrNull()?.also { it.open(conn); it.setParameters(38400, 8, 1, UsbSerialPort.PARITY_NONE) }
                ?: run { conn.close(); null }
        } catch (_: Exception) { try { driver.ports.firstOrNull()?.close() } catch (_: Exception) {}; conn.close(); null }
    }

    /**
     * With reopen false the given port is returned at once. Otherwise it polls every 500 ms for up
     * to 20 s, keeps a new port only if waitDev answers, and closes it if not. On timeout it
     * silently returns the original port.
     */
    private fun waitBootMode(port: UsbSerialPort, reopen: Boolean): UsbSerialPort {
        if (!reopen) return port
        onLog("⏳ Жду новый USB-порт BOOT (до 20 сек)...")
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(500)
            val p = openAnyPort() ?: continue
            val v = try { K1Flasher(p) {}.waitDev() } catch (_: Exception) { null }
            if (v != null) { onLog("✅ BOOT обнаружен: $v"); return p }
            try { p.close() } catch (_: Exception) {}
        }
        return port
    }

    /**
     * Without reopen it re-probes the same port each time. With reopen it opens and, on failure,
     * closes a fresh port on each pass. On timeout it returns the original port, so callers check
     * isNormalMode again.
     */
    private fun waitNormalMode(port: UsbSerialPort, reopen: Boolean): UsbSerialPort {
        onLog("⏳ Жду перезагрузки в обычный режим (до 18 сек)...")
        val deadline = System.currentTimeMillis() + 18_000
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(500)
            val p = if (reopen) (openAnyPort() ?: continue) else port
            if (isNormalMode(p)) { onLog("✅ Обычный режим обнаружен"); return p }
            if (reopen) try { p.close() } catch (_: Exception) {}
        }
        return port
    }

    // ── Основной метод ──────────────────────────────────────────────────────────

    suspend fun runRestore() = withContext(Dispatchers.IO) {
        // bootInfo is used only for the radio name in the log line below.
        val bootInfo = K1Flasher.detectRadioFromBoot(knownVer)

        // Вариант — ТОЛЬКО из knownVer
        val variant = getVariant(knownVer)
            ?: throw RuntimeException("Неизвестная версия бутлоадера: $knownVer")

        // boot 7.xx: первичная прошивка fw7.bin, без шага конфигурации
        val isBoot7 = variant in listOf(5, 6)
        // Only this combination replaces the port after reboots, because the TYPE-C port changes
        // then.
        val typeCMulti = isTypeC && isBoot7
        // Boot 7.xx skips the configuration step, so it has 5 steps instead of 6.
        val totalSteps = if (isBoot7) 5 else 6

        onLog("Рация: ${bootInfo?.third ?: "?"} | boot $knownVer | вариант $variant")
        if (typeCMulti) onLog("ℹ️ TYPE-C boot 7.xx: порт меняется при перезагрузке")

        // Подбираем assets
        val fw = loadAsset("fw$variant.bin")
            ?: throw RuntimeException("Не найден assets/unbrick/fw$variant.bin")
        val calib = loadAsset("calib$variant.dat")
            ?: throw RuntimeException("Не найден assets/unbrick/calib$variant.dat")
        // A missing config asset is not an error here; step 6 then ends early.
        val cfg = if (!isBoot7) loadAsset("config$variant.bin") else null
        val fw7 = if (isBoot7) (loadAsset("fw7.bin")
            ?: throw RuntimeException("Не найден assets/unbrick/fw7.bin")) else null

        onLog("✅ Файлы загружены")

        var workPort: UsbSerialPort = port

        // ── ШАГ 1: Прошивка ──────────────────────────────────────────────
        onStep(1, "ПРОШИВАЕМ FIRMWARE")
        onLog("\nШАГ 1/$totalSteps: Прошивка firmware (первичная)...")
        // Boot 7.xx first flashes the common fw7.bin, and the variant firmware follows in step 5;
        // other variants flash fw<variant> both times.
        val fw1 = if (isBoot7) fw7!! else fw
        if (isBoot7) onLog("fw7.bin (boot 7.xx — первичная)")

        K1Flasher(workPort, onLog).runFlashDirect(fw1, knownVer, knownBeacon, onProgress)
        onLog("✅ Прошивка завершена, рация перезагружается...")
        // Gives the radio time to start rebooting before the normal-mode polling begins.
        Thread.sleep(4000)

        // ── Ждём перезагрузку ────────────────────────────────────────────
        onStep(1, "ЖДЁМ ПЕРЕЗАГРУЗКУ")
        workPort = waitNormalMode(workPort, typeCMulti)

        // The user confirms the reboot by hand when polling timed out. On TYPE-C boot 7.xx a new
        // port is then opened, and if that fails the old workPort stays.
        if (!isNormalMode(workPort)) {
            onLog("⚠️ Не удалось определить автоматически")
            withContext(Dispatchers.Main) {
                onWaitUser("Рация перезагружается в обычный режим.\n\n" +
                    "Если не перезагрузилась — перезагрузи вручную.\n\n" +
                    "Когда рация включилась — нажми ПРОДОЛЖИТЬ")
            }
            if (typeCMulti) {
                val refreshed = openAnyPort()
                if (refreshed != null) { workPort = refreshed }
            }
        }

        // ── Шаг 2: Очистка памяти ────────────────────────────────────────
        onStep(2, "ОЧИЩАЕМ ПАМЯТЬ")
        onLog("\nШАГ 2/$totalSteps: Очистка памяти...")
        // Steps 2 and 3 talk to the radio in normal mode, so they rely on the reboot wait above.
        K1Protocol(workPort, onLog).cleanMemory(onProgress)
        onLog("✅ Память очищена")

        // ── Шаг 3: Калибровки ────────────────────────────────────────────
        onStep(3, "ПИШЕМ КАЛИБРОВКИ")
        onLog("\nШАГ 3/$totalSteps: Запись калибровок...")
        K1Protocol(workPort, onLog).writeCalibration(calib, onProgress)
        onLog("✅ Калибровки записаны")

        // ── Переключение в BOOT ──────────────────────────────────────────
        onStep(4, "ПЕРЕКЛЮЧИСЬ В BOOT")
        onLog("\n⚠️ ШАГ 4/$totalSteps: Переключение в BOOT режим")
        onLog("⚠️ Выключи рацию, зажми PTT, включи рацию")

        withContext(Dispatchers.Main) {
            onWaitUser("Выключи рацию.\nЗажми PTT и включи рацию.\n\n" +
                "Нажми ПРОДОЛЖИТЬ — начнётся автопоиск")
        }

        // Only TYPE-C boot 7.xx searches for a new BOOT port; every other case keeps using
        // workPort after the user's manual reboot.
        if (typeCMulti) {
            workPort = waitBootMode(workPort, true)
        }
        onLog("Продолжаем...")

        // ── ШАГ 5: Повторная прошивка ──────────────────────────────────
        onStep(5, "ПРОШИВАЕМ FIRMWARE")
        onLog("\nШАГ 5/$totalSteps: Прошивка firmware (повторная)...")
        if (isBoot7) onLog("fw$variant.bin (специфичная)")

        // The second flash always writes the variant-specific firmware, even when step 1 used
        // fw7.bin.
        K1Flasher(workPort, onLog).runFlashDirect(fw, knownVer, knownBeacon, onProgress)
        onLog("✅ Прошивка завершена")
        Thread.sleep(3000)

        // Boot 7.xx stops after the second flash.
        if (isBoot7) {
            onLog("\n" + "=".repeat(50))
            onLog("✅ ВОССТАНОВЛЕНИЕ ЗАВЕРШЕНО")
            onLog("=".repeat(50))
            return@withContext
        }

        // ── ШАГ 6: Конфигурация (только не для boot 7.xx) ────────────────
        onStep(6, "ПИШЕМ КОНФИГУРАЦИЮ")
        onLog("\nШАГ 6/$totalSteps: Запись конфигурации...")

        if (cfg == null) {
            onLog("ℹ️ config$variant.bin не найден, пропускаем")
            onLog("\n" + "=".repeat(50))
            onLog("✅ ВОССТАНОВЛЕНИЕ ЗАВЕРШЕНО")
            onLog("=".repeat(50))
            return@withContext
        }

        // ── ЖДЁМ ПЕРЕЗАГРУЗКУ ПОСЛЕ BOOT ───────────────────────────────────
        onStep(6, "ЖДЁМ ПЕРЕЗАГРУЗКУ")
        // The flash leaves the radio rebooting, and writeConfiguration needs normal mode, so the
        // wait and fallback repeat the pattern after step 1.
        workPort = waitNormalMode(workPort, typeCMulti)

        if (!isNormalMode(workPort)) {
            withContext(Dispatchers.Main) {
                onWaitUser("Рация должна перезагрузиться в обычный режим.\n\n" +
                    "Когда рация включилась — нажми ПРОДОЛЖИТЬ")
            }
            if (typeCMulti) {
                val refreshed = openAnyPort()
                if (refreshed != null) { workPort = refreshed }
            }
        }

        onStep(6, "ПИШЕМ КОНФИГУРАЦИЮ")
        K1Protocol(workPort, onLog).writeConfiguration(cfg, onProgress)
        onLog("✅ Конфигурация записана")

        onLog("\n" + "=".repeat(50))
        onLog("✅ ВОССТАНОВЛЕНИЕ ЗАВЕРШЕНО")
        onLog("=".repeat(50))
    }
}
