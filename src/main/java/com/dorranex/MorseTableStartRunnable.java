/*
 * Task that carries one String into MorseTableActivity's code-session helpers, chosen by mode:
 * updating the decoded text, updating the code text, or showing a decode error. The text is fixed
 * at construction, so later changes to the caller's variable do not affect what is shown.
 */
package com.dorranex;

public final class MorseTableStartRunnable implements Runnable {

    public final int mode;
    public final MorseTableActivity activity;
    public final String text;

    public MorseTableStartRunnable(MorseTableActivity activity, String text, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            MorseTableActivity activityObj = activity;
            String decodedObj = text;
            DecodedTextCallback.Companion.updateDecoded(activityObj, decodedObj);
        }
            return;
        case 1: {
            MorseTableActivity activityObj = activity;
            String textObj = text;
            CodeTextCallback.Companion.updateCode(activityObj, textObj);
        }
            return;
        default: {
            MorseTableActivity activityObj = activity;
            String textObj = text;
            ErrorCallback.Companion.showDecodeError(activityObj, textObj);
        }
            return;
        }
    }
}
