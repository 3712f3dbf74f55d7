/*
 * Task that runs one RT950ChannelActivity status step chosen by mode: refreshing the channel list,
 * reporting that nothing is connected, reporting a finished read, or finishing a scan for any
 * other mode. It carries only the activity, so each step works from that activity's state when the
 * task runs.
 */
package com.dorranex;

public final class RT950ChannelRunnable implements Runnable {

    public final int mode;
    public final RT950ChannelActivity activity;

    public RT950ChannelRunnable(RT950ChannelActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            RT950ChannelActivity activityObj = activity;
            RT950ChannelActivity.refreshChannels(activityObj);
        }
            return;
        case 1: {
            RT950ChannelActivity activityObj = activity;
            RT950ChannelActivity.showNotConnected(activityObj);
        }
            return;
        case 2: {
            RT950ChannelActivity activityObj = activity;
            RT950ChannelActivity.showReadDone(activityObj);
        }
            return;
        default: {
            RT950ChannelActivity activityObj = activity;
            RT950ChannelActivity.finishScan(activityObj);
        }
            return;
        }
    }
}
