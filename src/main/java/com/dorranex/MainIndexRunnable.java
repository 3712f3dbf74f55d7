/*
 * A Runnable that passes a stored index to one of two MainActivity scan methods.
 */
package com.dorranex;

public final class MainIndexRunnable implements Runnable {
    public final int label;
    public final MainActivity activity;
    public final int index;

    public MainIndexRunnable(MainActivity activity, int index, int label) {
        this.label = label;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        // Label 0 calls onScanRetry and any other label calls onScanRequested, both with the index
        // captured at construction.
        switch (this.label) {
            case 0: {
                MainActivity.onScanRetry(this.activity, this.index);
                return;
            }
        }
        MainActivity.onScanRequested(this.activity, this.index);
    }
}
