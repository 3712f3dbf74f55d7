/*
 * Writes calibration bytes to the radio over USB serial, then reboots it.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort

fun writeRadio(port: UsbSerialPort, activity: SqlCalibActivity, data: ByteArray) {
    val protocol = K1Protocol(port, WriteRadioLogCallback(activity))
    protocol.writeCalibration(data, WriteRadioProgress(activity))
    // Reached only when the write did not throw.
    protocol.rebootRadio()
}
