/*
 * Progress-update task that carries two integers to MainActivity's operation progress updater for
 * mode 0, or to RT950ChannelActivity.updateProgress for any other mode. The host is cast to the
 * matching activity.
 */
package com.dorranex;

public final class OperationRunnable implements Runnable {

    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity host;
    /**
     * done and total are passed through unchanged and in that order. No range check is made here.
     */
    public final int done;
    public final int total;

    public OperationRunnable(androidx.appcompat.app.AppCompatActivity host, int done, int total, int mode) {
        this.mode = mode;
        this.host = host;
        this.done = done;
        this.total = total;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            MainActivity.updateProgress((MainActivity) host, done, total);
        }
            return;
        default: {
            RT950ChannelActivity.updateProgress((RT950ChannelActivity) host, done, total);
        }
            return;
        }
    }
}
