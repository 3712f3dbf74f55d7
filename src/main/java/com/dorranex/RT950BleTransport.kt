/*
 * RT950Transport over Bluetooth LE, for RT950Cps. connect() opens GATT to the radio picked from
 * a scan, finds its serial characteristics (the first that takes writes, the first that notifies)
 * and turns notifications on. write() sends the bytes in 20-byte GATT writes, each awaited;
 * notified bytes gather in an inbox that read() drains. reset() drops what waits in the inbox, so
 * a retried block starts in step with the radio. Status lines go to onStatus.
 */
package com.dorranex

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

@Suppress("DEPRECATION", "MissingPermission")
class RT950BleTransport(
    private val ctx: Context,
    val device: BluetoothDevice,
    private val onStatus: (String) -> Unit
) : RT950Transport {
    private val inbox = ByteArrayOutputStream()
    private val ready = CountDownLatch(1)
    private val written = Semaphore(0)
    @Volatile private var gatt: BluetoothGatt? = null
    @Volatile private var txCh: BluetoothGattCharacteristic? = null

    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                onStatus("BLE: GATT ✓")
                g.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                txCh = null
                onStatus("BLE: ✕")
                ready.countDown()
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            val chars = g.services.flatMap { it.characteristics }
            val tx = chars.firstOrNull { it.properties and (WRITE or WRITE_NR) != 0 }
            val rx = chars.firstOrNull { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
            if (tx == null || rx == null || !g.setCharacteristicNotification(rx, true)) { ready.countDown(); return }
            tx.writeType = if (tx.properties and WRITE != 0) BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                else BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            txCh = tx
            val cccd = rx.getDescriptor(CCCD)
            if (cccd == null) { ready.countDown(); return }
            val on = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            if (Build.VERSION.SDK_INT >= 33) g.writeDescriptor(cccd, on)
            else { cccd.value = on; g.writeDescriptor(cccd) }
        }

        override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) { ready.countDown() }

        override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) { written.release() }

        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray) { received(value) }

        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic) {
            if (Build.VERSION.SDK_INT < 33) received(c.value ?: return)
        }
    }

    private fun received(value: ByteArray) = synchronized(inbox) {
        inbox.write(value, 0, value.size)
        (inbox as Object).notifyAll()
    }

    /** Connects and waits for the link to be usable; false (and closed) if it isn't within timeoutMs. */
    fun connect(timeoutMs: Long = 10_000): Boolean {
        onStatus("BLE: → ${device.name ?: device.address}")
        gatt = if (Build.VERSION.SDK_INT >= 23) device.connectGatt(ctx, false, callback, BluetoothDevice.TRANSPORT_LE)
            else device.connectGatt(ctx, false, callback)
        val ok = ready.await(timeoutMs, TimeUnit.MILLISECONDS) && txCh != null
        if (!ok) close()
        return ok
    }

    fun close() {
        val g = gatt ?: return
        gatt = null; txCh = null
        try { g.disconnect(); g.close() } catch (_: Exception) {}
    }

    override fun isBle() = true

    override fun setup() {}

    override fun reset() = synchronized(inbox) { inbox.reset() }

    override fun write(data: ByteArray, timeoutMs: Int) {
        var off = 0
        while (off < data.size) {
            val g = gatt; val ch = txCh
            if (g == null || ch == null) throw IOException("BLE not connected")
            val part = data.copyOfRange(off, minOf(off + CHUNK, data.size))
            written.drainPermits()
            val sent = if (Build.VERSION.SDK_INT >= 33) g.writeCharacteristic(ch, part, ch.writeType) == BluetoothGatt.GATT_SUCCESS
                else { ch.value = part; g.writeCharacteristic(ch) }
            if (!sent || !written.tryAcquire(timeoutMs.toLong(), TimeUnit.MILLISECONDS)) throw IOException("BLE write failed")
            off += part.size
        }
    }

    override fun read(buffer: ByteArray, timeoutMs: Int): Int = synchronized(inbox) {
        val end = System.currentTimeMillis() + timeoutMs
        while (inbox.size() == 0) {
            val left = end - System.currentTimeMillis()
            if (left <= 0) return 0
            (inbox as Object).wait(left)
        }
        val all = inbox.toByteArray()
        val n = minOf(buffer.size, all.size)
        all.copyInto(buffer, 0, 0, n)
        inbox.reset()
        inbox.write(all, n, all.size - n)
        n
    }

    companion object {
        /** Payload of one GATT write at the default ATT MTU of 23. */
        const val CHUNK = 20
        private const val WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE
        private const val WRITE_NR = BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
        /** Client characteristic configuration descriptor, where notifications are switched on. */
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
