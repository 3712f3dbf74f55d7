/*
 * A Runnable that calls one of three static MainActivity-related methods for the activity it
 * holds, chosen by a fixed label.
 */
package com.dorranex;

public final class MainTaskRunnable implements Runnable {
    public final int label;
    public final MainActivity activity;

    public MainTaskRunnable(MainActivity activity, int label) {
        this.label = label;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Label 0 runs the delayed refresh and label 1 resets and rescans; any other label calls
        // scanUsb.
        switch (this.label) {
            case 0: {
                MainActivity.onRefreshUsbDelayed(this.activity);
                return;
            }
            case 1: {
                MainActivity.resetAndRescanUsb(this.activity);
                return;
            }
        }
        MainActivity.scanUsb(this.activity);
    }
}
