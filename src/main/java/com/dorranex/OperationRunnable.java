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
     * start and count are passed through unchanged and in that order. No range check is made here.
     */
    public final int start;
    public final int count;

    public OperationRunnable(androidx.appcompat.app.AppCompatActivity host, int start, int count, int mode) {
        this.mode = mode;
        this.host = host;
        this.start = start;
        this.count = count;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0:
            MainActivity.updateProgress((MainActivity) host, start, count);
            return;
        default:
            RT950ChannelActivity.updateProgress((RT950ChannelActivity) host, start, count);
            return;
        }
    }
}
