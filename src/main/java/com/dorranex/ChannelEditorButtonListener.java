/*
 * Click listener bound to a host of type e.h_2. Mode selects one of ChannelEditorActivity's save,
 * reset, set-frequency, power, refresh and select-all handlers, and any other mode goes to
 * RT950ChannelActivity.onBackClick. The clicked view goes along each time.
 */
package com.dorranex;

public final class ChannelEditorButtonListener implements android.view.View.OnClickListener {

    public final int mode;
    public final e.h_2 host;

    public ChannelEditorButtonListener(e.h_2 host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (mode) {
        case 0: {
            // The host is passed on uncast, so one listener class serves both activities'
            // handlers. Each of them must accept the e.h_2 type itself.
            e.h_2 dialogObj = host;
            ChannelEditorActivity.onSaveClick(dialogObj, view);
        }
            return;
        case 1: {
            e.h_2 dialogObj = host;
            ChannelEditorActivity.onResetClick(dialogObj, view);
        }
            return;
        case 2: {
            e.h_2 dialogObj = host;
            ChannelEditorActivity.onSetFreqClick(dialogObj, view);
        }
            return;
        case 3: {
            e.h_2 dialogObj = host;
            ChannelEditorActivity.onPowerClick(dialogObj, view);
        }
            return;
        case 4: {
            e.h_2 dialogObj = host;
            ChannelEditorActivity.onRefreshClick(dialogObj, view);
        }
            return;
        case 5: {
            e.h_2 dialogObj = host;
            ChannelEditorActivity.onSelectAllClick(dialogObj, view);
        }
            return;
        default: {
            e.h_2 dialogObj = host;
            RT950ChannelActivity.onBackClick(dialogObj, view);
        }
            return;
        }
    }
}
