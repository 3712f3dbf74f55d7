/*
 * A Runnable that carries an activity and an exception and passes both to one of two
 * KaViewActivity error helpers, chosen by label.
 */
package com.dorranex;

public final class KaViewErrorRunnable implements Runnable {
    public final int label;
    public final KaViewActivity activity;
    public final Exception error;

    public KaViewErrorRunnable(KaViewActivity activity, Exception error, int label) {
        this.label = label;
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        // Case 0 has no body, so it leaves the switch and reaches showOpenError; every other label
        // takes the default branch and returns after showSaveError.
        switch (this.label) {
            default: {
                KaViewActivity.showSaveError(this.activity, this.error);
                return;
            }
            case 0: 
        }
        KaViewActivity.showOpenError(this.activity, this.error);
    }
}
