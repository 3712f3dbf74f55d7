/*
 * Stand-in for the usb-serial-for-android library (no registry here serves it): the port type, with
 * the members the app calls. Ports come from StandInPort, which carries the bytes to and from the
 * stand-in device registered for the USB device (see standin.SerialDevices).
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.Closeable;
import java.io.IOException;

public interface UsbSerialPort extends Closeable {
    int PARITY_NONE = 0;

    UsbDevice getDevice();

    void open(UsbDeviceConnection connection) throws IOException;

    @Override
    void close() throws IOException;

    /** Waits up to timeoutMs (0: until data comes) and returns the number of bytes read, 0 on timeout. */
    int read(byte[] dest, int timeoutMs) throws IOException;

    void write(byte[] src, int timeoutMs) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    boolean getDTR() throws IOException;

    void setDTR(boolean value) throws IOException;

    boolean getRTS() throws IOException;

    void setRTS(boolean value) throws IOException;
}
