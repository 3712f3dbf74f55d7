/*
 * Performs one handshake, then reads the 36 slot names one by one. If the handshake fails, it
 * returns 36 nulls, which differs from the empty array returned when no port is open.
 */
package com.dorranex

/**
 * Reads the application slot names (36 slots) from the radio.
 * Returns an empty array when no port is open; slots that fail
 * to read stay null.
 */
fun ChannelEditorActivity.readAppSlotNames(): Array<String?> {
    val port = usbPort ?: return arrayOfNulls(0)
    val out = arrayOfNulls<String?>(K1Protocol.APP_SLOTS)
    val proto = try {
        K1Protocol(port) { }.also { it.helloHandshake() }
    } catch (_: Exception) { return out }
    for (i in 0 until K1Protocol.APP_SLOTS) {
        out[i] = try {
            proto.readAppSlotName(i)
        } catch (_: Exception) { null }
    }
    return out
}
