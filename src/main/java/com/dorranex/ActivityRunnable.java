/*
 * Deferred task that runs one of five follow-up actions across several activities, chosen by mode:
 * showing an archive entry picker, writing a boot picture to a USB serial port, opening a PDF,
 * opening a share chooser, or showing a picked file name in RT950FlashActivity. All three payload
 * fields are Object and are cast inside run, so each mode needs matching argument types.
 */
package com.dorranex;

import android.net.Uri;

public final class ActivityRunnable implements Runnable {

    public final int mode;
    public final Object target;
    public final Object owner;
    public final Object argument;

    /**
     * This three-argument form fixes mode 3. It stores the activity as target and the name as
     * owner, the reverse of the other modes, where owner carries the host. Case 3 of run reads
     * them back in that same swapped order.
     */
    public ActivityRunnable(MainActivity activity, String name, Uri uri) {
        this.mode = 3;
        this.target = activity;
        this.owner = name;
        this.argument = uri;
    }

    public ActivityRunnable(Object owner, Object target, Object argument, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            MainActivity.showEntryPicker((ArchiveLoader.PickResult.Multi) owner, (MainActivity) target, (kotlin.jvm.functions.Function2) argument);
        }
            return;
        case 1: {
            BootPicActivity.writeBootPic((BootPicActivity) owner, (com.hoho.android.usbserial.driver.UsbSerialPort) target, (byte[]) argument);
        }
            return;
        case 2: {
            InfoActivity.openPdfInViewer((InfoActivity) owner, (String) target, (Uri) argument);
        }
            return;
        case 3: {
            MainActivity.openShareChooser((MainActivity) target, (String) owner, (Uri) argument);
        }
            return;
        default: {
            RT950FlashActivity.showPickedBtfName((RT950FlashActivity) owner, (String) target, (byte[]) argument);
        }
            return;
        }
    }
}
