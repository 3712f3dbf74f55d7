/*
 * The one shared holder for the current USB device connection, the serial port and two flags. Its
 * instance accessors read and write static fields, so every user of INSTANCE sees the same state
 * for the life of the process.
 */
package com.dorranex;

import android.hardware.usb.UsbDeviceConnection;

import com.hoho.android.usbserial.driver.UsbSerialPort;

public final class UsbPortHolder {

    public final UsbDeviceConnection getConn() {
        return conn;
    }

    public final UsbSerialPort getPort() {
        return port;
    }

    public final boolean getWaitingReconnect() {
        return waitingReconnect;
    }

    public final boolean isBoot() {
        return isBoot;
    }

    public final void setBoot(boolean boot) {
        isBoot = boot;
    }

    public final void setConn(UsbDeviceConnection usbDeviceConnection) {
        conn = usbDeviceConnection;
    }

    public final void setPort(UsbSerialPort usbSerialPort) {
        port = usbSerialPort;
    }

    public final void setWaitingReconnect(boolean waiting) {
        waitingReconnect = waiting;
    }

    private UsbPortHolder() {
    }
    /**
     * The only instance, since the private constructor stops any other from being made.
     */
    public static final UsbPortHolder INSTANCE = new UsbPortHolder();

    /**
     * Until a setter runs, conn and port are null and both flags are false.
     */
    private static UsbDeviceConnection conn;
    private static boolean isBoot;
    private static UsbSerialPort port;
    private static boolean waitingReconnect;
}
