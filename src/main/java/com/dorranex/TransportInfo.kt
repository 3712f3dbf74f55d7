/*
 * What the reconnect hook (MainActivity / ChannelEditorActivity.waitForRadioReconnect) hands back to
 * K1Protocol once the radio has come back on USB: the newly opened serial port, which the protocol
 * takes over for the rest of the transfer.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort

data class TransportInfo(val port: UsbSerialPort)
