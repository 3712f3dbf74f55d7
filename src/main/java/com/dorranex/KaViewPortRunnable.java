/*
 * A Runnable that, when run, calls one of three static KaViewActivity helpers for the activity it
 * holds, chosen by a label fixed at construction.
 */
package com.dorranex;

public final class KaViewPortRunnable implements Runnable {
    public final int label;
    public final KaViewActivity activity;

    public KaViewPortRunnable(KaViewActivity activity, int label) {
        this.label = label;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Label 0 shows the no-device status and label 1 the open-failure status; any other label,
        // such as 2, falls through to the save-success handler.
        switch (this.label) {
            case 0: {
                KaViewActivity.showNoDeviceStatus(this.activity);
                return;
            }
            case 1: {
                KaViewActivity.showOpenFailedStatus(this.activity);
                return;
            }
        }
        KaViewActivity.showSaveSuccess(this.activity);
    }
}
