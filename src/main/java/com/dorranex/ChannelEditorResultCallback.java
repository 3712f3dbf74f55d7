/*
 * Activity-result callback for ChannelEditorActivity's file pickers. The result is treated as a
 * Uri and routed by mode to pickAppFile, onConfigPicked or onBackupPicked.
 */
package com.dorranex;

import android.net.Uri;

public final class ChannelEditorResultCallback implements androidx.activity.result.ActivityResultCallback {

    public final int mode;
    public final ChannelEditorActivity activity;

    public ChannelEditorResultCallback(ChannelEditorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (mode) {
        case 0: {
            ChannelEditorActivity activityObj = activity;
            Object resultObj = result;
            // Casting null to Uri succeeds, so a null result reaches the handler as null. Each
            // handler must cope with that.
            ChannelEditorActivity.pickAppFile(activityObj, (Uri) resultObj);
        }
            return;
        case 1: {
            ChannelEditorActivity activityObj = activity;
            Object resultObj = result;
            ChannelEditorActivity.onConfigPicked(activityObj, (Uri) resultObj);
        }
            return;
        default: {
            ChannelEditorActivity activityObj = activity;
            Object resultObj = result;
            ChannelEditorActivity.onBackupPicked(activityObj, (Uri) resultObj);
        }
            return;
        }
    }
}
