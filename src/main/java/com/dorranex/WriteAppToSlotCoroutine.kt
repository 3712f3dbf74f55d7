/*
 * Performs one app write over an opened port. It runs the hello handshake first, then sends the
 * blob to the slot with progress reporting. Exceptions from either step reach the caller.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort

// Body of the writeAppToSlot job: handshake, then write the app blob into the slot
class WriteAppToSlotCoroutine(
    private val port: UsbSerialPort,
    private val slot: Int,
    private val blob: ByteArray,
    private val activity: ChannelEditorActivity,
) {
    fun run() {
        val k1 = K1Protocol(port, WriteAppProtoCallback(activity))
        k1.helloHandshake()
        k1.writeAppSlot(slot, blob, WriteAppProgressCallback(activity))
    }
}
