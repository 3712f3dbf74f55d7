/*
 * Task that pairs an RT950Cps object with RT950ChannelActivity and runs applyCps for mode 0, or
 * loadCps for any other mode. The cps comes first in both calls to match those handlers' parameter
 * order, and both objects are the ones captured at construction.
 */
package com.dorranex;

public final class RT950CpsRunnable implements Runnable {

    public final int mode;
    public final RT950Cps cps;
    public final RT950ChannelActivity activity;

    public RT950CpsRunnable(RT950Cps cps, RT950ChannelActivity activity, int mode) {
        this.mode = mode;
        this.cps = cps;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            RT950ChannelActivity.applyCps(cps, activity);
        }
            return;
        default: {
            RT950ChannelActivity.loadCps(cps, activity);
        }
            return;
        }
    }
}
