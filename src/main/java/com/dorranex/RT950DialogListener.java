/*
 * Dialog button callback for RT950ChannelActivity that forwards the dialog and the pressed button
 * code to onConfirmChoice for mode 0, and to onCancelChoice for any other mode. No state beyond
 * the activity is captured, so both handlers act on the activity's data as it is when the button
 * is pressed.
 */
package com.dorranex;

public final class RT950DialogListener implements android.content.DialogInterface.OnClickListener {

    public final int mode;
    public final RT950ChannelActivity activity;

    public RT950DialogListener(RT950ChannelActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (mode) {
        case 0: {
            RT950ChannelActivity activityObj = activity;
            RT950ChannelActivity.onConfirmChoice(activityObj, dialog, which);
        }
            return;
        default: {
            RT950ChannelActivity activityObj = activity;
            RT950ChannelActivity.onCancelChoice(activityObj, dialog, which);
        }
            return;
        }
    }
}
