/*
 * Task that runs one RT950FlashActivity interface step chosen by mode. The steps are reporting a
 * missing USB device during a dump, enabling the flash button, scrolling the log to the end,
 * reporting no USB connection, finishing the dump-write progress, or filling the progress
 * indicator.
 */
package com.dorranex;

public final class RT950FlashRunnable implements Runnable {

    public final int mode;
    public final RT950FlashActivity activity;

    public RT950FlashRunnable(RT950FlashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only the activity is carried, so each step takes its data from the activity when run.
        // Any mode outside 0 to 4, including negatives, falls to the default and fills the
        // progress indicator.
        switch (mode) {
        case 0: {
            RT950FlashActivity activityObj = activity;
            RT950FlashActivity.showUsbMissingOnDump(activityObj);
        }
            return;
        case 1: {
            RT950FlashActivity activityObj = activity;
            RT950FlashActivity.enableFlashButton(activityObj);
        }
            return;
        case 2: {
            RT950FlashActivity activityObj = activity;
            RT950FlashActivity.scrollLogToEnd(activityObj);
        }
            return;
        case 3: {
            RT950FlashActivity activityObj = activity;
            RT950FlashActivity.showUsbNotConnected(activityObj);
        }
            return;
        case 4: {
            RT950FlashActivity activityObj = activity;
            RT950FlashActivity.finishDumpWriteProgress(activityObj);
        }
            return;
        default: {
            RT950FlashActivity activityObj = activity;
            RT950FlashActivity.setProgressFull(activityObj);
        }
            return;
        }
    }
}
