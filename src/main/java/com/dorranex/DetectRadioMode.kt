/*
 * Works out whether a USB serial radio is running normal firmware or sitting in boot mode, then
 * shows the result in three status lines and sets the matching mode. Each probe runs on the
 * caller's context, and every UI update is switched onto Dispatchers.Main. Devices whose vendor id
 * is not TYPE_C_VID get a hello, then a beacon listen. TYPE_C_VID devices with a product id other
 * than 1 get only a hello. Product id 1 gets a hello with argument 3, then a 4000 ms beacon
 * listen.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.detectRadioMode(port: UsbSerialPort, vid: Int) {
    // Blocks the calling thread for 300 ms before lowering DTR; a failure to set DTR is ignored.
    Thread.sleep(300)
    try { port.dtr = false } catch (_: Exception) {}
    if (vid != TYPE_C_VID) {
        // Any exception from the protocol counts as no reply, giving null.
        val hello = try { K1Protocol(port) { }.quickHelloRetry() } catch (_: Exception) { null }
        // A "BOOT" reply is not treated as normal mode, so it falls through to the beacon listen.
        if (hello != null && hello != "BOOT") {
            withContext(Dispatchers.Main) {
                line1(s("ОБЫЧНЫЙ РЕЖИМ", "NORMAL MODE"), false)
                line2(hello)
                line3(s("КАЛИБРОВКИ / КОНФИГУРАЦИЯ", "CALIBRATION / CONFIG"), false)
                dbg(normalModel(hello))
                setModeNormal()
            }
            return
        }
        // A radio that already answered "BOOT" is listened to for a shorter time
        val beacon = listenBeacon(port, if (hello == "BOOT") 1500L else 2000L)
        withContext(Dispatchers.Main) {
            val bootVer = beacon.first
            // With no beacon, a radio that answered "BOOT" is still shown in boot mode, as on
            // TYPE-C; otherwise the status lines stay unchanged.
            if (bootVer != null) {
                val lines = bootInfoSplit(bootVer, beacon.second)
                detectedBootVer = bootVer; updateFwButtons()
                detectedBeaconType = K1Frame.BEACON
                line1(s("BOOT РЕЖИМ", "BOOT MODE"), true)
                line2(lines.first)
                line3(lines.second, true)
                dbg(lines.second)
                setModeBoot()
            } else if (hello == "BOOT") {
                detectedBeaconType = K1Frame.BEACON
                line1(s("BOOT РЕЖИМ", "BOOT MODE"), true)
                line2("BOOT | ?")
                line3(s("ВЫБЕРИ ПРОШИВКУ", "SELECT FIRMWARE"), true)
                setModeBoot()
            }
        }
        return
    }
    // A missing device gives pid 0, which takes the hello-only branch.
    val pid = usbDevice?.productId ?: 0
    if (pid != 1) {
        val hello = try { K1Protocol(port) { }.quickHelloRetry() } catch (_: Exception) { null }
        withContext(Dispatchers.Main) {
            if (hello != null && hello != "BOOT") {
                line1(s("ОБЫЧНЫЙ РЕЖИМ", "NORMAL MODE"), false)
                line2(hello)
                line3(s("КАЛИБРОВКИ / КОНФИГУРАЦИЯ", "CALIBRATION / CONFIG"), false)
                dbg(normalModel(hello))
                setModeNormal()
            } else {
                line1(s("ПОДКЛЮЧИ РАЦИЮ", "CONNECT RADIO"), false)
            }
        }
        return
    }
    val hello = try { K1Protocol(port) { }.quickHelloRetry(3) } catch (_: Exception) { null }
    if (hello != null && hello != "BOOT") {
        withContext(Dispatchers.Main) {
            line1(s("ОБЫЧНЫЙ РЕЖИМ", "NORMAL MODE"), false)
            line2(hello)
            line3(s("КАЛИБРОВКИ / КОНФИГУРАЦИЯ", "CALIBRATION / CONFIG"), false)
            dbg(normalModel(hello))
            setModeNormal()
        }
        return
    }
    val beacon = listenBeacon(port, 4000L)
    withContext(Dispatchers.Main) {
        val bootVer = beacon.first
        if (bootVer != null) {
            val lines = bootInfoSplit(bootVer, beacon.second)
            detectedBootVer = bootVer; updateFwButtons()
            detectedBeaconType = K1Frame.BEACON_TYPE_C
            line1(s("BOOT РЕЖИМ", "BOOT MODE"), true)
            line2(lines.first)
            line3(lines.second, true)
            dbg(lines.second)
            setModeBoot()
        } else if (hello == "BOOT") {
            detectedBeaconType = K1Frame.BEACON_TYPE_C
            line1(s("BOOT РЕЖИМ", "BOOT MODE"), true)
            line2("BOOT | ?")
            line3(s("ВЫБЕРИ ПРОШИВКУ", "SELECT FIRMWARE"), true)
            setModeBoot()
        } else {
            dbg("TYPE-C PID=1: hello и beacon не ответили")
            line1(s("ПОДКЛЮЧИ РАЦИЮ", "CONNECT RADIO"), false)
        }
    }
}
