/*
 * Stand-in for the usb-serial-for-android library's port: instead of USB transfers it hands what the
 * app writes to the stand-in device registered for its USB device (standin.SerialDevices), and reads
 * what that device sends. With no device registered the line is silent: writes go nowhere and reads
 * time out.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

import standin.SerialDevice;
import standin.SerialDevices;

class StandInPort implements UsbSerialPort {
    private final UsbDevice device;
    private SerialDevice peer;
    private boolean open;
    private boolean dtr;
    private boolean rts;

    StandInPort(UsbDevice device) {
        this.device = device;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public synchronized void open(UsbDeviceConnection connection) throws IOException {
        if (open) throw new IOException("Already open");
        if (connection == null) throw new IOException("No connection");
        open = true;
        peer = SerialDevices.get(device);
        if (peer != null) peer.connect();
    }

    @Override
    public synchronized void close() throws IOException {
        if (!open) throw new IOException("Already closed");
        open = false;
        if (peer != null) peer.disconnect();
        peer = null;
    }

    private SerialDevice line() throws IOException {
        if (!open) throw new IOException("Port not open");
        if (peer != null && !SerialDevices.isAttached(device)) throw new IOException("USB device disconnected");
        return peer;
    }

    @Override
    public int read(byte[] dest, int timeoutMs) throws IOException {
        SerialDevice p = line();
        if (p == null) {
            try {
                Thread.sleep(timeoutMs == 0 ? 100 : timeoutMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return 0;
        }
        int n = p.take(dest, timeoutMs);
        if (n < 0) throw new IOException("Connection closed");
        return n;
    }

    @Override
    public void write(byte[] src, int timeoutMs) throws IOException {
        SerialDevice p = line();
        // timeoutMs is ignored, so a write never times out here; the library's write can fail with
        // a timeout.
        if (p != null) p.receive(src.clone());
    }

    @Override
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        SerialDevice p = line();
        // Only the baud rate reaches the device; dataBits, stopBits and parity are ignored, where
        // the library sets them all on the chip.
        if (p != null) p.configure(baudRate);
    }

    @Override
    public boolean getDTR() throws IOException {
        line();
        return dtr;
    }

    @Override
    public void setDTR(boolean value) throws IOException {
        line();
        dtr = value;
    }

    @Override
    public boolean getRTS() throws IOException {
        line();
        return rts;
    }

    @Override
    public void setRTS(boolean value) throws IOException {
        line();
        rts = value;
    }
}
