package com.dorranex

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.SerialDevice
import java.util.UUID

/**
 * Stand-in Bluetooth LE peer, the test side of RT950BleTransport: add() switches the shadow
 * adapter on and lists the radio in LE scan results. When the app opens GATT to it, the peer
 * serves one serial service: what the app writes to its write characteristic goes to the stand-in
 * radio (the same one the USB line carries), and the radio's answers come back as notifications
 * of 20 bytes at most.
 */
object StandInBle {
    private val SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")
    private val WRITE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")
    private val NOTIFY = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb")

    fun add(radio: SerialDevice, name: String = "RT-950", address: String = "A4:C1:38:09:50:01"): BluetoothDevice {
        val app = RuntimeEnvironment.getApplication()
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> serve(gatt, address, radio) }
        @Suppress("DEPRECATION")
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, -50, 0L))
        return device
    }

    private fun serve(gatt: BluetoothGatt, address: String, radio: SerialDevice) {
        val sg = shadowOf(gatt)
        val tx = BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        val rx = BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        rx.addDescriptor(BluetoothGattDescriptor(RT950BleTransport.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
        val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(tx)
        service.addCharacteristic(rx)
        sg.addDiscoverableService(service)
        sg.allowCharacteristicNotification(rx)
        val app = sg.gattCallback
        radio.connect()
        sg.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, s: Int, n: Int) = app.onConnectionStateChange(g, s, n)
            override fun onServicesDiscovered(g: BluetoothGatt, s: Int) = app.onServicesDiscovered(g, s)
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, s: Int) = app.onDescriptorWrite(g, d, s)

            @Suppress("DEPRECATION")
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, s: Int) {
                app.onCharacteristicWrite(g, c, s)
                radio.receive(c.value)
                val buf = ByteArray(20)
                while (true) {
                    val n = radio.take(buf, 1)
                    if (n <= 0) break
                    app.onCharacteristicChanged(g, rx, buf.copyOf(n))
                }
            }
        })
        sg.notifyConnection(address)
    }
}
