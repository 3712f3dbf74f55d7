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
            ChannelEditorActivity.onChannelCancelClick(host, view);
        }
            return;
        case 1: {
            ChannelEditorActivity.onMultiEditCancelClick(host, view);
        }
            return;
        case 2: {
            ChannelEditorActivity.onBandCancelClick(host, view);
        }
            return;
        case 3: {
            ChannelEditorActivity.onActionsCloseClick(host, view);
        }
            return;
        case 4: {
            ChannelEditorActivity.onRefreshClick(host, view);
        }
            return;
        case 5: {
            ChannelEditorActivity.onSelectAllClick(host, view);
        }
            return;
        default: {
            RT950ChannelActivity.onDialogCancelClick(host, view);
        }
            return;
        }
    }
}
