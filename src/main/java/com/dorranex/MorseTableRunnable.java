/*
 * Task that scrolls one of MorseTableActivity's output views to its end: the decoded text for mode
 * 0, and the code text for any other mode. Its targets are in the same startCode helper classes
 * that MorseTableStartRunnable uses to update those two texts.
 */
package com.dorranex;

public final class MorseTableRunnable implements Runnable {

    public final int mode;
    public final MorseTableActivity activity;

    public MorseTableRunnable(MorseTableActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            MorseTableActivity activityObj = activity;
            DecodedTextCallback.Companion.scrollDecodedToEnd(activityObj);
        }
            return;
        default: {
            MorseTableActivity activityObj = activity;
            CodeTextCallback.Companion.scrollCodeToEnd(activityObj);
        }
            return;
        }
    }
}
