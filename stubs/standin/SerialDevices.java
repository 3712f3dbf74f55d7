/*
 * Stand-in wiring between USB devices and the stand-in devices at the other end of their serial
 * line: whoever plugs in a stand-in (a test or the launcher) registers it here for its UsbDevice,
 * and the stand-in usb-serial ports look it up when they open.
 */
package standin;

import android.hardware.usb.UsbDevice;

import java.util.HashMap;
import java.util.Map;

public final class SerialDevices {
    private static final Map<String, SerialDevice> DEVICES = new HashMap<>();

    private SerialDevices() {
    }

    public static synchronized void attach(UsbDevice usb, SerialDevice device) {
        DEVICES.put(usb.getDeviceName(), device);
    }

    /** Unplugs the device: open ports on it fail from now on. */
    public static void detach(UsbDevice usb) {
        SerialDevice gone;
        synchronized (SerialDevices.class) {
            gone = DEVICES.remove(usb.getDeviceName());
        }
        if (gone != null) gone.disconnect();
    }

    public static synchronized SerialDevice get(UsbDevice usb) {
        return DEVICES.get(usb.getDeviceName());
    }

    public static synchronized boolean isAttached(UsbDevice usb) {
        return DEVICES.containsKey(usb.getDeviceName());
    }
}
