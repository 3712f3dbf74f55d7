/*
 * Shared click listener for MorseTableActivity's buttons, covering sending, hiding the keyboard,
 * resetting the rhythm, several output and mode switches, and closing. Each instance is tied to
 * one action by mode, and onClick passes the activity and the clicked view to the matching static
 * handler. Only the activity is captured, so the handlers work entirely from the activity's state
 * at click time.
 */
package com.dorranex;

public final class MorseTableClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final MorseTableActivity activity;

    public MorseTableClickListener(MorseTableActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Modes 0 to 8 each have their own handler. Any other value, including negatives, lands in
        // the default branch and calls onCloseClick, so a new button needs an explicit case added
        // before default or its number would close the screen.
        switch (mode) {
        case 0: {
            MorseTableActivity activityObj = activity;
            MorseTableActivity.onSendClick(activityObj, view);
        }
            return;
        case 1: {
            MorseTableActivity activityObj = activity;
            MorseTableActivity.onHideKeyboardClick(activityObj, view);
        }
            return;
        case 2: {
            MorseTableActivity activityObj = activity;
            MorseTableActivity.onRhythmResetClick(activityObj, view);
        }
            return;
        case 3: {
            MorseTableActivity activityObj = activity;
            MorseTableActivity.onTextClick(activityObj, view);
        }
            return;
        case 4: {
            MorseTableActivity activityObj = activity;
            MorseTableActivity.onTapClick(activityObj, view);
        }
            return;
        case 5: {
            MorseTableActivity activityObj = activity;
            MorseTableActivity.onCodeClick(activityObj, view);
        }
            return;
        case 6: {
            MorseTableActivity activityObj = activity;
            MorseTableActivity.onSoundClick(activityObj, view);
        }
            return;
        case 7: {
            MorseTableActivity activityObj = activity;
            MorseTableActivity.onLightClick(activityObj, view);
        }
            return;
        case 8: {
            MorseTableActivity activityObj = activity;
            MorseTableActivity.onLangClick(activityObj, view);
        }
            return;
        default: {
            MorseTableActivity activityObj = activity;
            MorseTableActivity.onCloseClick(activityObj, view);
        }
            return;
        }
    }
}
