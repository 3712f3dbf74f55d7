/*
 * Click listener that holds a host of type kotlin.jvm.functions.Function0 and passes it, with the clicked view, to a
 * handler chosen by mode. The handlers are ChannelEditorActivity's exit, discard and save-and-exit
 * actions, ExitConfirm.onButtonClick, or RT950ChannelActivity.onDropSelectionClick for any other mode.
 */
package com.dorranex;

public final class ExitConfirmClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final kotlin.jvm.functions.Function0 host;

    public ExitConfirmClickListener(kotlin.jvm.functions.Function0 host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(android.view.View view) {
        // The host is never cast here, so every target handler must accept kotlin.jvm.functions.Function0 itself.
        switch (mode) {
        case 0: {
            ChannelEditorActivity.onExitClick(host, view);
        }
            return;
        case 1: {
            ChannelEditorActivity.onDiscardClick(host, view);
        }
            return;
        case 2: {
            ChannelEditorActivity.onSaveExitClick(host, view);
        }
            return;
        case 3: {
            ExitConfirm.onButtonClick(host, view);
        }
            return;
        default: {
            RT950ChannelActivity.onDropSelectionClick(host, view);
        }
            return;
        }
    }
}
