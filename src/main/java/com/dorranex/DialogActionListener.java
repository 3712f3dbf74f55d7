/*
 * Dialog button callback that serves four unrelated actions, chosen by mode: choosing an archive
 * entry in MainActivity, confirming a write to a USB serial port in ChannelEditorActivity, and
 * handling a save choice in MainActivity or SqlCalibActivity. onClick casts the stored values to
 * the types the chosen handler needs, then passes the dialog and the pressed button along.
 */
package com.dorranex;

public final class DialogActionListener implements android.content.DialogInterface.OnClickListener {

    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity host;
    /**
     * target and extra are Object because their meaning changes with mode. Mode 0 takes a kotlin.jvm.functions.Function2
     * and a PickResult, mode 1 a UsbSerialPort and a byte array, and any other mode a String and a
     * byte array. A mismatch throws ClassCastException at click time.
     */
    public final Object target;
    public final Object extra;

    public DialogActionListener(androidx.appcompat.app.AppCompatActivity host, Object target, Object extra, int mode) {
        this.mode = mode;
        this.host = host;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (mode) {
        case 0: {
            MainActivity.onArchiveEntryChosen((MainActivity) host, (kotlin.jvm.functions.Function2) target, (ArchiveLoader.PickResult) extra, dialog, which);
        }
            return;
        case 1: {
            ChannelEditorActivity.confirmWrite((ChannelEditorActivity) host, (com.hoho.android.usbserial.driver.UsbSerialPort) target, (byte[]) extra, dialog, which);
        }
            return;
        case 2: {
            MainActivity.onSaveChoice((MainActivity) host, (String) target, (byte[]) extra, dialog, which);
        }
            return;
        default: {
            SqlCalibActivity.onSaveChoice((SqlCalibActivity) host, (String) target, (byte[]) extra, dialog, which);
        }
            return;
        }
    }
}
