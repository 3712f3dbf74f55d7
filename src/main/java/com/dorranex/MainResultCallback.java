/*
 * An activity-result callback that hands the returned Uri to one of three MainActivity pick
 * handlers.
 */
package com.dorranex;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

public final class MainResultCallback implements ActivityResultCallback {
    public final int label;
    public final MainActivity activity;

    public MainResultCallback(MainActivity activity, int label) {
        this.label = label;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object object) {
        // Label 0 is firmware, 1 is calibration and any other label is config. The result is cast
        // to Uri, and a null result passes through as null.
        switch (this.label) {
            case 0: {
                MainActivity.onFirmwarePicked(this.activity, (Uri)object);
                return;
            }
            case 1: {
                MainActivity.onCalibPicked(this.activity, (Uri)object);
                return;
            }
        }
        MainActivity.onConfigPicked(this.activity, (Uri)object);
    }
}
