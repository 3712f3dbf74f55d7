/*
 * Task that runs one ChannelEditorActivity step chosen by mode: scanning USB, importing data, or
 * one of three USB-receiver steps that scan and connect, report a finished write with a reboot, or
 * report a disconnect. Only the activity is captured, so each step reads what it needs from the
 * activity when it runs, not when it was created.
 */
package com.dorranex;

public final class ChannelEditorRunnable implements Runnable {

    public final int mode;
    public final ChannelEditorActivity activity;

    public ChannelEditorRunnable(ChannelEditorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            ChannelEditorActivity.scanUsb(activity);
        }
            return;
        case 1: {
            ChannelEditorActivity.populateFromConfig(activity);
        }
            return;
        case 2: {
            UsbReceiver.scanAndConnect(activity);
        }
            return;
        case 3: {
            UsbReceiver.showWrittenAndReboot(activity);
        }
            return;
        default: {
            UsbReceiver.showDisconnected(activity);
        }
            return;
        }
    }
}
