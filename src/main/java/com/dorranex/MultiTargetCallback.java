/*
 * Serves as both an activity-result callback and a v_2 handler for several activities. It picks
 * the handler from its label and casts the stored j_2 to the matching activity class.
 */
package com.dorranex;

import I.v_2;

import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import e.j_2;

public final class MultiTargetCallback implements ActivityResultCallback, v_2 {
    public final int label;
    public final j_2 activity;

    public MultiTargetCallback(j_2 activity, int label) {
        this.label = label;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object object) {
        // Label 0 goes to BootPicActivity, label 2 leaves the switch through its empty case to
        // KaViewActivity, and anything else, including 1, goes to SqlCalibActivity. A null result
        // casts to Uri without error and is passed on as null.
        switch (this.label) {
            default: {
                SqlCalibActivity.onCalibPicked((SqlCalibActivity)this.activity, (Uri)object);
                return;
            }
            case 0: {
                BootPicActivity.onImagePicked((BootPicActivity)this.activity, (Uri)object);
                return;
            }
            case 2: 
        }
        KaViewActivity.onSaveLauncherResult((KaViewActivity)this.activity, (Uri)object);
    }

    @Override
    public I.y0_2 v(final View view, final I.y0_2 insets) {
        // Here label 1 means InstructionActivity and every other label means MorseTableActivity,
        // so the same number picks different classes in the two methods. A label whose activity
        // cast does not fit throws ClassCastException.
        switch (this.label) {
            default: {
                return MorseTableActivity.applyWindowInsets((MorseTableActivity)this.activity, view, insets);
            }
            case 1: 
        }
        return InstructionActivity.applyWindowInsets((InstructionActivity)this.activity, view, insets);
    }
}
