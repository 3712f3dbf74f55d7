/*
 * Runnable that carries one String into a MainActivity action chosen by mode. The actions are
 * running the firmware-selected step with a path, showing a toast through one of two toast
 * helpers, or appending a line to the log. The text is only interpreted by whichever handler its
 * mode selects.
 */
package com.dorranex;

public final class MainActivityRunnable implements Runnable {

    public final int mode;
    public final MainActivity activity;
    public final String text;

    public MainActivityRunnable(MainActivity activity, int mode, String text) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            MainActivity.runFirmwareSelected(activity, text);
        }
            return;
        case 1: {
            MainActivity.showToastText(activity, text);
        }
            return;
        case 2: {
            MainActivity.appendLogEntry(activity, text);
        }
            return;
        default: {
            MainActivity.showToastMessage(activity, text);
        }
            return;
        }
    }
}
