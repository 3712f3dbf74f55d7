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
            ChannelEditorActivity.onImportClick(activity, view);
        }
            return;
        case 1: {
            ChannelEditorActivity.onAppsClick(activity, view);
        }
            return;
        case 2: {
            // onAppsClick, onApplyWelcomeClick and onRefreshRadioClick are separate handlers
            // reached through modes 1, 3 and 7. Which button triggers which one depends only on
            // the mode given at construction.
            ChannelEditorActivity.onDeleteClick(activity, view);
        }
            return;
        case 3: {
            ChannelEditorActivity.onApplyWelcomeClick(activity, view);
        }
            return;
        case 4: {
            ChannelEditorActivity.onSaveFileClick(activity, view);
        }
            return;
        case 5: {
            ChannelEditorActivity.onClearClick(activity, view);
        }
            return;
        case 6: {
            ChannelEditorActivity.onWriteClick(activity, view);
        }
            return;
        case 7: {
            ChannelEditorActivity.onRefreshRadioClick(activity, view);
        }
            return;
        case 8: {
            ChannelEditorActivity.onPasteBandClick(activity, view);
        }
            return;
        case 9: {
            ChannelEditorActivity.onMoveUpClick(activity, view);
        }
            return;
        case 10: {
            ChannelEditorActivity.onWelcomeToggleClick(activity, view);
        }
            return;
        case 11: {
            ChannelEditorActivity.onRecommendedClick(activity, view);
        }
            return;
        case 12: {
            ChannelEditorActivity.onReadClick(activity, view);
        }
            return;
        default: {
            ChannelEditorActivity.onCloseClick(activity, view);
        }
            return;
        }
    }
}
