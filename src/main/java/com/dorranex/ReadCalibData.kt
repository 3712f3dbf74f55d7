/*
 * Reads calibration bytes over USB serial, sending log text and progress to the activity.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort

fun readCalibData(port: UsbSerialPort, activity: SqlCalibActivity): ByteArray? =
    K1Protocol(port, ReadCalibLogCallback(activity)).readCalibration(ReadCalibProgress(activity))
