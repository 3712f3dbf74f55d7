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
    public ActivityRunnable(MainActivity activityObj, String nameObj, Uri uriObj) {
        this.mode = 3;
        this.target = activityObj;
        this.owner = nameObj;
        this.argument = uriObj;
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
            Object ownerObj = owner;
            Object targetObj = target;
            Object argumentObj = argument;
            ArchiveLoader.PickResult.Multi multi = (ArchiveLoader.PickResult.Multi) ownerObj;
            kotlin.jvm.functions.Function2 entry = (kotlin.jvm.functions.Function2) argumentObj;
            MainActivity.showEntryPicker(multi, (MainActivity) targetObj, entry);
        }
            return;
        case 1: {
            Object ownerObj = owner;
            com.hoho.android.usbserial.driver.UsbSerialPort portObj = (com.hoho.android.usbserial.driver.UsbSerialPort) target;
            byte[] imageObj = (byte[]) argument;
            BootPicActivity.writeBootPic((BootPicActivity) ownerObj, portObj, imageObj);
        }
            return;
        case 2: {
            Object ownerObj = owner;
            String targetObj = (String) target;
            Uri uriObj = (Uri) argument;
            com.dorranex.InfoActivity.openPdfInViewer((com.dorranex.InfoActivity) ownerObj, targetObj, uriObj);
        }
            return;
        case 3: {
            Object ownerObj = owner;
            Object argumentObj = argument;
            Uri uri = (Uri) argumentObj;
            MainActivity.openShareChooser((MainActivity) target, (String) ownerObj, uri);
        }
            return;
        default: {
            Object ownerObj = owner;
            String targetObj = (String) target;
            byte[] nameObj = (byte[]) argument;
            RT950FlashActivity.showPickedBtfName((RT950FlashActivity) ownerObj, targetObj, nameObj);
        }
            return;
        }
    }
}
