package com.dorranex

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import standin.SerialDevice
import standin.SerialDevices

/**
 * Plugs stand-in serial devices into Robolectric's UsbManager: the test side of the usb-serial
 * stand-in in stubs/. attach makes a UsbDevice, lists it in ShadowUsbManager, registers the
 * stand-in device for it and broadcasts the attach, as Android does when a cable goes in.
 */
object StandInUsb {
    private var next = 1

    val usbManager: UsbManager
        get() = RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE) as UsbManager

    /** CH340 bridge ids; the radio's own USB-C port is vendor 0x36B7 with device class 2 (CDC). */
    fun attach(device: SerialDevice, vid: Int = 0x1A86, pid: Int = 0x7523, deviceClass: Int = 0, permission: Boolean = true): UsbDevice {
        val usb = Shadow.newInstanceOf(UsbDevice::class.java)
        ReflectionHelpers.setField(usb, "mName", "/dev/bus/usb/001/%03d".format(next++))
        ReflectionHelpers.setField(usb, "mVendorId", vid)
        ReflectionHelpers.setField(usb, "mProductId", pid)
        ReflectionHelpers.setField(usb, "mClass", deviceClass)
        SerialDevices.attach(usb, device)
        shadowOf(usbManager).addOrUpdateUsbDevice(usb, permission)
        broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED, usb)
        return usb
    }

    fun detach(usb: UsbDevice) {
        SerialDevices.detach(usb)
        shadowOf(usbManager).removeUsbDevice(usb)
        broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED, usb)
    }

    /** What the system sends after the user answers the USB permission prompt. */
    fun answerPermission(action: String, usb: UsbDevice, granted: Boolean) {
        if (granted) shadowOf(usbManager).addOrUpdateUsbDevice(usb, true)
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(action).setPackage(RuntimeEnvironment.getApplication().packageName)
                .putExtra(UsbManager.EXTRA_DEVICE, usb).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted)
        )
    }

    private fun broadcast(action: String, usb: UsbDevice) {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(action).putExtra(UsbManager.EXTRA_DEVICE, usb))
    }
}
