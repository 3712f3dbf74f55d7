/*
 * Adapts a USB serial port to RT950Transport with 115200 baud, 8 data bits, 1 stop bit and no
 * parity; failed reads return zero bytes.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort

class UsbTransport(private val port: UsbSerialPort) : RT950Transport {
    override fun isBle() = false
    override fun reset() {}
    override fun write(data: ByteArray, timeoutMs: Int) { port.write(data, timeoutMs) }
    override fun read(buf: ByteArray, timeoutMs: Int) = try { port.read(buf, timeoutMs) } catch (_: Exception) { 0 }
    override fun setup() { try { port.setParameters(115200, 8, 1, UsbSerialPort.PARITY_NONE) } catch (_: Exception) {} }
}
