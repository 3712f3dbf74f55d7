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
            ChannelEditorActivity activityObj = activity;
            ChannelEditorActivity.scanUsb(activityObj);
        }
            return;
        case 1: {
            ChannelEditorActivity activityObj = activity;
            ChannelEditorActivity.importData2(activityObj);
        }
            return;
        case 2: {
            ChannelEditorActivity activityObj = activity;
            UsbReceiver.scanAndConnect(activityObj);
        }
            return;
        case 3: {
            ChannelEditorActivity activityObj = activity;
            UsbReceiver.showWrittenAndReboot(activityObj);
        }
            return;
        default: {
            ChannelEditorActivity activityObj = activity;
            UsbReceiver.showDisconnected(activityObj);
        }
            return;
        }
    }
}
