/*
 * Activity-result callback for RT950ChannelActivity. It treats the result as a Uri and sends it to
 * onFilePicked for mode 0, or to onFileSaved for any other mode.
 */
package com.dorranex;

import android.net.Uri;

public final class RT950ChannelResultCallback implements androidx.activity.result.ActivityResultCallback {

    public final int mode;
    public final RT950ChannelActivity activity;

    public RT950ChannelResultCallback(RT950ChannelActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (mode) {
        case 0: {
            RT950ChannelActivity activityObj = activity;
            Object resultObj = result;
            // A null result passes the Uri cast unchanged, so both handlers receive null whenever
            // no Uri was delivered.
            RT950ChannelActivity.onFilePicked(activityObj, (Uri) resultObj);
        }
            return;
        default: {
            RT950ChannelActivity activityObj = activity;
            Object resultObj = result;
            RT950ChannelActivity.onFileSaved(activityObj, (Uri) resultObj);
        }
            return;
        }
    }
}
