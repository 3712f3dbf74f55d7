/*
 * Click listener for the RT950 channel dialog's save button. It captures the name, RX and TX
 * text fields, the RX tone, bandwidth, power, mode and TX tone spinners, the channel index and the
 * dialog of type androidx.appcompat.app.AlertDialog. On click it passes all of them, plus the clicked view, to
 * RT950ChannelActivity.saveRt950Channel. The widgets are held by reference, so their contents at
 * click time are what the save reads.
 */
package com.dorranex;

public final class RT950SaveListener implements android.view.View.OnClickListener {

    public final android.widget.EditText nameEdit;
    public final RT950ChannelActivity activity;
    public final int index;
    public final android.widget.EditText rxEdit;
    public final android.widget.Spinner rxToneSpinner;
    public final android.widget.Spinner bwSpinner;
    public final android.widget.Spinner powerSpinner;
    public final android.widget.Spinner modeSpinner;
    public final android.widget.Spinner txToneSpinner;
    public final android.widget.EditText txEdit;
    public final androidx.appcompat.app.AlertDialog dialog;

    public RT950SaveListener(android.widget.EditText nameEdit, RT950ChannelActivity activity, int index, android.widget.EditText rxEdit, android.widget.Spinner rxToneSpinner, android.widget.Spinner bwSpinner, android.widget.Spinner powerSpinner, android.widget.Spinner modeSpinner, android.widget.Spinner txToneSpinner, android.widget.EditText txEdit, androidx.appcompat.app.AlertDialog dialog) {
        this.nameEdit = nameEdit;
        this.activity = activity;
        this.index = index;
        this.rxEdit = rxEdit;
        this.rxToneSpinner = rxToneSpinner;
        this.bwSpinner = bwSpinner;
        this.powerSpinner = powerSpinner;
        this.modeSpinner = modeSpinner;
        this.txToneSpinner = txToneSpinner;
        this.txEdit = txEdit;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        // The call order must match saveRt950Channel's parameters exactly. With five Spinners and
        // three EditTexts of the same types, swapping two of them still compiles but hands the
        // wrong widget to that parameter.
        RT950ChannelActivity.saveRt950Channel(nameEdit, activity, index, rxEdit, rxToneSpinner, bwSpinner, powerSpinner, modeSpinner, txToneSpinner, txEdit, dialog, view);
    }
}
