/*
 * Click listener for the RT950 channel dialog's save button. It captures the name, number and
 * extra text fields, the type, band, power, mode and scan spinners, the channel index and a host
 * of type androidx.appcompat.app.AlertDialog. On click it passes all of them, plus the clicked view, to
 * RT950ChannelActivity.saveRt950Channel. The widgets are held by reference, so their contents at
 * click time are what the save reads.
 */
package com.dorranex;

public final class RT950SaveListener implements android.view.View.OnClickListener {

    public final android.widget.EditText nameEdit;
    public final RT950ChannelActivity activity;
    public final int index;
    public final android.widget.EditText numberEdit;
    public final android.widget.Spinner typeSpinner;
    public final android.widget.Spinner bandSpinner;
    public final android.widget.Spinner powerSpinner;
    public final android.widget.Spinner modeSpinner;
    public final android.widget.Spinner scanSpinner;
    public final android.widget.EditText extraEdit;
    public final androidx.appcompat.app.AlertDialog host;

    public RT950SaveListener(android.widget.EditText nameEdit, RT950ChannelActivity activity, int index, android.widget.EditText numberEdit, android.widget.Spinner typeSpinner, android.widget.Spinner bandSpinner, android.widget.Spinner powerSpinner, android.widget.Spinner modeSpinner, android.widget.Spinner scanSpinner, android.widget.EditText extraEdit, androidx.appcompat.app.AlertDialog host) {
        this.nameEdit = nameEdit;
        this.activity = activity;
        this.index = index;
        this.numberEdit = numberEdit;
        this.typeSpinner = typeSpinner;
        this.bandSpinner = bandSpinner;
        this.powerSpinner = powerSpinner;
        this.modeSpinner = modeSpinner;
        this.scanSpinner = scanSpinner;
        this.extraEdit = extraEdit;
        this.host = host;
    }

    @Override
    public final void onClick(android.view.View view) {
        // The call order must match saveRt950Channel's parameters exactly. With five Spinners and
        // three EditTexts of the same types, swapping two of them still compiles but hands the
        // wrong widget to that parameter.
        RT950ChannelActivity.saveRt950Channel(nameEdit, activity, index, numberEdit, typeSpinner, bandSpinner, powerSpinner, modeSpinner, scanSpinner, extraEdit, host, view);
    }
}
