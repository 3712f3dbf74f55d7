/*
 * Stand-in for the usb-serial-for-android library: finds, among the devices UsbManager lists, those
 * whose vendor and product id the probe table knows, or whose device class is CDC (2), and makes a
 * driver for each.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbSerialProber {
    private final ProbeTable table;

    public UsbSerialProber(ProbeTable table) {
        this.table = table;
    }

    /** The common USB-UART bridges: FTDI, Silicon Labs CP210x, WCH CH34x and Prolific PL2303. */
    public static ProbeTable getDefaultProbeTable() {
        return new ProbeTable()
                .addProduct(0x0403, 0x6001, CdcAcmSerialDriver.class)
                .addProduct(0x0403, 0x6015, CdcAcmSerialDriver.class)
                .addProduct(0x10C4, 0xEA60, CdcAcmSerialDriver.class)
                .addProduct(0x1A86, 0x7523, CdcAcmSerialDriver.class)
                .addProduct(0x1A86, 0x55D4, CdcAcmSerialDriver.class)
                .addProduct(0x067B, 0x2303, CdcAcmSerialDriver.class);
    }

    public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber(getDefaultProbeTable());
    }

    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            Class<? extends UsbSerialDriver> cls = table.findDriver(device.getVendorId(), device.getProductId());
            if (cls == null && device.getDeviceClass() == 2) cls = CdcAcmSerialDriver.class;
            if (cls == null) continue;
            try {
                drivers.add(cls.getConstructor(UsbDevice.class).newInstance(device));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create driver " + cls.getName(), e);
            }
        }
        return drivers;
    }
}
