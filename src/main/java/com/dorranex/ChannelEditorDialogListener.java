/*
 * Dialog button callback that returns a channel index and a byte array to ChannelEditorActivity.
 * Mode 0 calls onOverwriteChoice and any other mode calls onSaveChoice, together with the dialog
 * and the pressed button code.
 */
package com.dorranex;

public final class ChannelEditorDialogListener implements android.content.DialogInterface.OnClickListener {

    public final int mode;
    public final ChannelEditorActivity activity;
    public final int index;
    /**
     * The array reference is stored, not copied. Any change made to the array before the button is
     * pressed is what the handler receives.
     */
    public final byte[] data;

    public ChannelEditorDialogListener(ChannelEditorActivity activity, int index, byte[] data, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.index = index;
        this.data = data;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (mode) {
        case 0: {
            ChannelEditorActivity activityObj = activity;
            int indexObj = index;
            byte[] dataObj = data;
            ChannelEditorActivity.onOverwriteChoice(activityObj, indexObj, dataObj, dialog, which);
        }
            return;
        default: {
            ChannelEditorActivity activityObj = activity;
            int indexObj = index;
            byte[] dataObj = data;
            ChannelEditorActivity.onSaveChoice(activityObj, indexObj, dataObj, dialog, which);
        }
            return;
        }
    }
}
