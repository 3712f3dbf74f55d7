/*
 * Shared click listener for RT950ChannelActivity's channel-editing buttons. Mode selects the
 * action, and onClick forwards the activity and the clicked view to the matching static handler.
 */
package com.dorranex;

public final class RT950ChannelClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final RT950ChannelActivity activity;

    public RT950ChannelClickListener(RT950ChannelActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Modes 0 to 5 cover read, paste, write, clear, move and copy. Every other value, not only
        // 6, goes to onDeleteClick, so a new action needs its own case before default or its
        // number would reach delete.
        switch (mode) {
        case 0: {
            RT950ChannelActivity activityObj = activity;
            RT950ChannelActivity.onReadClick(activityObj, view);
        }
            return;
        case 1: {
            RT950ChannelActivity activityObj = activity;
            RT950ChannelActivity.onPasteClick(activityObj, view);
        }
            return;
        case 2: {
            RT950ChannelActivity activityObj = activity;
            RT950ChannelActivity.onWriteClick(activityObj, view);
        }
            return;
        case 3: {
            RT950ChannelActivity activityObj = activity;
            RT950ChannelActivity.onClearClick(activityObj, view);
        }
            return;
        case 4: {
            RT950ChannelActivity activityObj = activity;
            RT950ChannelActivity.onMoveClick(activityObj, view);
        }
            return;
        case 5: {
            RT950ChannelActivity activityObj = activity;
            RT950ChannelActivity.onCopyClick(activityObj, view);
        }
            return;
        default: {
            RT950ChannelActivity activityObj = activity;
            RT950ChannelActivity.onDeleteClick(activityObj, view);
        }
            return;
        }
    }
}
