/*
 * Click listener bound to a host of type androidx.appcompat.app.AlertDialog. Mode selects one of ChannelEditorActivity's channel-cancel,
 * multi-edit-cancel, band-cancel, actions-close, refresh and select-all handlers, and any other mode goes to
 * RT950ChannelActivity.onDialogCancelClick. The clicked view goes along each time.
 */
package com.dorranex;

public final class ChannelEditorButtonListener implements android.view.View.OnClickListener {

    public final int mode;
    public final androidx.appcompat.app.AlertDialog host;

    public ChannelEditorButtonListener(androidx.appcompat.app.AlertDialog host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (mode) {
        case 0: {
            // The host is passed on uncast, so one listener class serves both activities'
            // handlers. Each of them must accept the androidx.appcompat.app.AlertDialog type itself.
            androidx.appcompat.app.AlertDialog dialogObj = host;
            ChannelEditorActivity.onChannelCancelClick(dialogObj, view);
        }
            return;
        case 1: {
            androidx.appcompat.app.AlertDialog dialogObj = host;
            ChannelEditorActivity.onMultiEditCancelClick(dialogObj, view);
        }
            return;
        case 2: {
            androidx.appcompat.app.AlertDialog dialogObj = host;
            ChannelEditorActivity.onBandCancelClick(dialogObj, view);
        }
            return;
        case 3: {
            androidx.appcompat.app.AlertDialog dialogObj = host;
            ChannelEditorActivity.onActionsCloseClick(dialogObj, view);
        }
            return;
        case 4: {
            androidx.appcompat.app.AlertDialog dialogObj = host;
            ChannelEditorActivity.onRefreshClick(dialogObj, view);
        }
            return;
        case 5: {
            androidx.appcompat.app.AlertDialog dialogObj = host;
            ChannelEditorActivity.onSelectAllClick(dialogObj, view);
        }
            return;
        default: {
            androidx.appcompat.app.AlertDialog dialogObj = host;
            RT950ChannelActivity.onDialogCancelClick(dialogObj, view);
        }
            return;
        }
    }
}
