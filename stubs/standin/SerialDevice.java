/*
 * Stand-in for the far end of a USB serial line (a radio or other device), used by the stand-in
 * usb-serial ports: the app's writes arrive in receive(), and what the device send()s waits in a
 * buffer for the app's reads. Subclasses are the stand-in devices themselves.
 */
package standin;

import java.io.ByteArrayOutputStream;

public abstract class SerialDevice {
    private final ByteArrayOutputStream outbound = new ByteArrayOutputStream();
    private boolean connected;
    /** The baud rate the app last set, 0 before any. */
    protected volatile int baudRate;

    /** The app wrote these bytes to the line. */
    protected abstract void onReceive(byte[] data);

    /** A port was opened on this device; nothing sent before it is kept. */
    protected void onConnect() {
    }

    protected void onDisconnect() {
    }

    /** Queues bytes for the app to read. */
    protected final synchronized void send(byte[] data) {
        outbound.write(data, 0, data.length);
        notifyAll();
    }

    public final synchronized boolean isConnected() {
        return connected;
    }

    public final void connect() {
        synchronized (this) {
            outbound.reset();
            connected = true;
        }
        onConnect();
    }

    public final void disconnect() {
        synchronized (this) {
            connected = false;
            notifyAll();
        }
        onDisconnect();
    }

    public final synchronized void receive(byte[] data) {
        onReceive(data);
    }

    public final void configure(int baud) {
        baudRate = baud;
    }

    /** Moves waiting bytes into dest, waiting up to timeoutMs (0: until some come); -1 once disconnected. */
    public final synchronized int take(byte[] dest, int timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (outbound.size() == 0 && connected) {
            long left = timeoutMs == 0 ? 0 : end - System.currentTimeMillis();
            if (timeoutMs != 0 && left <= 0) return 0;
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
        }
        if (!connected) return -1;
        byte[] all = outbound.toByteArray();
        int n = Math.min(dest.length, all.length);
        System.arraycopy(all, 0, dest, 0, n);
        outbound.reset();
        outbound.write(all, n, all.length - n);
        return n;
    }
}
