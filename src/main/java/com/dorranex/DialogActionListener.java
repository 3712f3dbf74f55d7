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
            androidx.appcompat.app.AppCompatActivity hostObj = host;
            Object targetObj = target;
            Object extraObj = extra;
            ArchiveLoader.PickResult result = (ArchiveLoader.PickResult) extraObj;
            MainActivity.onArchiveEntryChosen((MainActivity) hostObj, (kotlin.jvm.functions.Function2) targetObj, result, dialog, which);
        }
            return;
        case 1: {
            androidx.appcompat.app.AppCompatActivity hostObj = host;
            com.hoho.android.usbserial.driver.UsbSerialPort portObj = (com.hoho.android.usbserial.driver.UsbSerialPort) target;
            byte[] payloadObj = (byte[]) extra;
            ChannelEditorActivity.confirmWrite((ChannelEditorActivity) hostObj, portObj, payloadObj, dialog, which);
        }
            return;
        case 2: {
            androidx.appcompat.app.AppCompatActivity hostObj = host;
            String targetObj = (String) target;
            byte[] nameObj = (byte[]) extra;
            MainActivity.onSaveChoice((MainActivity) hostObj, targetObj, nameObj, dialog, which);
        }
            return;
        default: {
            androidx.appcompat.app.AppCompatActivity hostObj = host;
            String targetObj = (String) target;
            byte[] nameObj = (byte[]) extra;
            SqlCalibActivity.onSaveChoice((SqlCalibActivity) hostObj, targetObj, nameObj, dialog, which);
        }
            return;
        }
    }
}
