/*
 * Task that delivers a byte array to ChannelEditorActivity, calling loadBytes for mode 0 and
 * saveBytes for any other mode.
 */
package com.dorranex;

public final class ChannelEditorByteRunnable implements Runnable {

    public final int mode;
    public final ChannelEditorActivity activity;
    /**
     * Stored by reference, so the handler sees any change made to the array between construction
     * and run.
     */
    public final byte[] bytes;

    public ChannelEditorByteRunnable(ChannelEditorActivity activity, int mode, byte[] bytes) {
        this.mode = mode;
        this.activity = activity;
        this.bytes = bytes;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            ChannelEditorActivity.loadBytes(activity, bytes);
        }
            return;
        default: {
            ChannelEditorActivity.saveBytes(activity, bytes);
        }
            return;
        }
    }
}
