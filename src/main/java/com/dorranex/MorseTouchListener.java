/*
 * Touch listener for a key in MorseTableActivity's dual-key layout, carrying the key's TextView,
 * index and character. Mode 0 uses the landscape handler and any other mode the standard one. The
 * handler's boolean goes back to Android unchanged, and that value decides whether the touch is
 * consumed and whether later events of the gesture arrive here.
 */
package com.dorranex;

public final class MorseTouchListener implements android.view.View.OnTouchListener {

    public final int mode;
    public final android.widget.TextView view;
    public final MorseTableActivity activity;
    public final int index;
    public final char character;

    public MorseTouchListener(android.widget.TextView view, MorseTableActivity activity, int index, char character, int mode) {
        this.mode = mode;
        this.view = view;
        this.activity = activity;
        this.index = index;
        this.character = character;
    }

    @Override
    public final boolean onTouch(android.view.View view, android.view.MotionEvent event) {
        switch (mode) {
        case 0: {
            android.widget.TextView viewObj = this.view;
            MorseTableActivity activityObj = activity;
            int indexObj = index;
            char characterObj = character;
            // The captured TextView comes first and the touched view later. Inside onTouch the
            // parameter named view hides the field, so the field is read as this.view.
            boolean resultValue = MorseTableActivity.onDualKeyLandscapeTouch(viewObj, activityObj, indexObj, characterObj, view, event);
            return resultValue;
        }
        default: {
            android.widget.TextView viewObj = this.view;
            MorseTableActivity activityObj = activity;
            int indexObj = index;
            char characterObj = character;
            boolean resultValue = MorseTableActivity.onDualKeyTouch(viewObj, activityObj, indexObj, characterObj, view, event);
            return resultValue;
        }
        }
    }
}
