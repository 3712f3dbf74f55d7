/*
 * Single click-listener class shared by many ChannelEditorActivity buttons. Each instance is bound
 * to one action through mode, and onClick forwards the activity and the clicked view to the
 * matching static handler. Only the activity is captured, so every handler has to find anything
 * else it needs in the activity itself, at the moment of the click.
 */
package com.dorranex;

public final class ChannelEditorClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final ChannelEditorActivity activity;

    public ChannelEditorClickListener(ChannelEditorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Modes 0 to 12 each select their own handler. Any other value, including negatives,
        // reaches the default branch and calls onCloseClick, so a new action needs its own case
        // before default, or its number would run close instead.
        switch (mode) {
        case 0: {
            ChannelEditorActivity activityObj = activity;
            ChannelEditorActivity.onImportClick(activityObj, view);
        }
            return;
        case 1: {
            ChannelEditorActivity activityObj = activity;
            ChannelEditorActivity.onAppsClick(activityObj, view);
        }
            return;
        case 2: {
            ChannelEditorActivity activityObj = activity;
            // onAppsClick, onApplyWelcomeClick and onRefreshRadioClick are separate handlers
            // reached through modes 1, 3 and 7. Which button triggers which one depends only on
            // the mode given at construction.
            ChannelEditorActivity.onDeleteClick(activityObj, view);
        }
            return;
        case 3: {
            ChannelEditorActivity activityObj = activity;
            ChannelEditorActivity.onApplyWelcomeClick(activityObj, view);
        }
            return;
        case 4: {
            ChannelEditorActivity activityObj = activity;
            ChannelEditorActivity.onSaveFileClick(activityObj, view);
        }
            return;
        case 5: {
            ChannelEditorActivity activityObj = activity;
            ChannelEditorActivity.onClearClick(activityObj, view);
        }
            return;
        case 6: {
            ChannelEditorActivity activityObj = activity;
            ChannelEditorActivity.onWriteClick(activityObj, view);
        }
            return;
        case 7: {
            ChannelEditorActivity activityObj = activity;
            ChannelEditorActivity.onRefreshRadioClick(activityObj, view);
        }
            return;
        case 8: {
            ChannelEditorActivity activityObj = activity;
            ChannelEditorActivity.onPasteBandClick(activityObj, view);
        }
            return;
        case 9: {
            ChannelEditorActivity activityObj = activity;
            ChannelEditorActivity.onMoveUpClick(activityObj, view);
        }
            return;
        case 10: {
            ChannelEditorActivity activityObj = activity;
            ChannelEditorActivity.onWelcomeToggleClick(activityObj, view);
        }
            return;
        case 11: {
            ChannelEditorActivity activityObj = activity;
            ChannelEditorActivity.onRecommendedClick(activityObj, view);
        }
            return;
        case 12: {
            ChannelEditorActivity activityObj = activity;
            ChannelEditorActivity.onReadClick(activityObj, view);
        }
            return;
        default: {
            ChannelEditorActivity activityObj = activity;
            ChannelEditorActivity.onCloseClick(activityObj, view);
        }
            return;
        }
    }
}
