/*
 * Serves as both an activity-result callback and an OnApplyWindowInsetsListener for several activities. It picks
 * the handler from its label and casts the stored AppCompatActivity to the matching activity class.
 */
package com.dorranex;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import androidx.appcompat.app.AppCompatActivity;

public final class MultiTargetCallback implements ActivityResultCallback, OnApplyWindowInsetsListener {
    public final int label;
    public final AppCompatActivity activity;

    public MultiTargetCallback(AppCompatActivity activity, int label) {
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
    public WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat insets) {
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
