/*
 * Stand-in for the radio whose screen KaViewActivity shows over USB serial. While a port is open on
 * it, it streams its 128x64 monochrome screen in frames AA 55 type lenHi lenLo payload: first the
 * whole image (type 1, 1024 bytes: 8 pages of 128 columns, byte page*128+x holds column x of rows
 * page*8..page*8+7, bit 0 on top), then every 100 ms the 8-byte groups that changed (type 2,
 * records [index][8 bytes] for offset index*8). Its screen is a border with a line that moves one
 * column per update, so the picture changes while it runs. It records what the app writes: key
 * presses (AA 55 03 kc short, AA 55 04 kc long), keepalives (55 AA 00 00, counted), and every
 * other write kept whole in received(), for screens that write to the radio. A whole screen image
 * written to it in the same type-1 frame (AA 55 01 04 00 + 1024 bytes) it takes as its boot
 * picture and keeps: picture().
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ScreenRadio extends SerialDevice {
    public static final class Key {
        public final int code;
        public final boolean longPress;

        Key(int code, boolean longPress) {
            this.code = code;
            this.longPress = longPress;
        }
    }

    private final List<Key> keys = new ArrayList<>();
    private final List<byte[]> received = new ArrayList<>();
    private int keepalives;
    private byte[] picture;
    private volatile Thread streamer;

    @Override
    protected void onConnect() {
        Thread t = new Thread(this::stream, "ScreenRadio");
        t.setDaemon(true);
        streamer = t;
        t.start();
    }

    @Override
    protected void onReceive(byte[] data) {
        int b0 = data.length == 4 ? data[0] & 0xFF : -1;
        if (b0 == 0x55 && (data[1] & 0xFF) == 0xAA && data[2] == 0 && data[3] == 0) keepalives++;
        else if (b0 == 0xAA && data[1] == 0x55 && (data[2] == 3 || data[2] == 4)) keys.add(new Key(data[3] & 0xFF, data[2] == 4));
        else received.add(data);
        if (data.length == 1029 && (data[0] & 0xFF) == 0xAA && data[1] == 0x55 && data[2] == 1 && data[3] == 4 && data[4] == 0) {
            picture = java.util.Arrays.copyOfRange(data, 5, 1029);
        }
    }

    public synchronized List<Key> keys() {
        return new ArrayList<>(keys);
    }

    public synchronized List<byte[]> received() {
        return new ArrayList<>(received);
    }

    /** The boot picture last written, null before any. */
    public synchronized byte[] picture() {
        return picture;
    }

    public synchronized int keepalives() {
        return keepalives;
    }

    private void stream() {
        byte[] shown = null;
        for (int tick = 0; isConnected() && streamer == Thread.currentThread(); tick++) {
            byte[] next = draw(tick);
            byte[] out = shown == null ? frame(1, next) : changes(shown, next);
            if (out != null) send(out);
            shown = next;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static byte[] draw(int tick) {
        byte[] img = new byte[1024];
        for (int x = 0; x < 128; x++) {
            lit(img, x, 0);
            lit(img, x, 63);
        }
        int mark = 1 + tick % 126;
        for (int y = 1; y < 63; y++) {
            lit(img, 0, y);
            lit(img, 127, y);
            lit(img, mark, y);
        }
        return img;
    }

    private static void lit(byte[] img, int x, int y) {
        img[(y / 8) * 128 + x] |= (byte) (1 << (y % 8));
    }

    /** Type-2 frame of the 8-byte groups that differ, or null when none does. */
    private static byte[] changes(byte[] shown, byte[] next) {
        ByteArrayOutputStream recs = new ByteArrayOutputStream();
        for (int i = 0; i < 128; i++) {
            boolean same = true;
            for (int k = i * 8; k < i * 8 + 8; k++) same &= shown[k] == next[k];
            if (same) continue;
            recs.write(i);
            recs.write(next, i * 8, 8);
        }
        return recs.size() == 0 ? null : frame(2, recs.toByteArray());
    }

    private static byte[] frame(int type, byte[] payload) {
        byte[] f = new byte[5 + payload.length];
        f[0] = (byte) 0xAA;
        f[1] = 0x55;
        f[2] = (byte) type;
        f[3] = (byte) (payload.length >> 8);
        f[4] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 5, payload.length);
        return f;
    }
}
