/*
 * Dialog button callback that hands a band-editing form to ChannelEditorActivity.saveBand.
 * The form is the name, low-edge and high-edge fields, the mode and step spinners, a modes array,
 * the band index and the image data. The widgets are held by reference, so whatever they
 * contain when the button is pressed is what saveBand can read.
 */
package com.dorranex;

public final class BandSaveListener implements android.content.DialogInterface.OnClickListener {

    public final android.widget.EditText nameEdit;
    public final ChannelEditorActivity activity;
    public final android.widget.EditText loEdit;
    public final String[] modes;
    public final android.widget.Spinner modeSpinner;
    public final android.widget.Spinner stepSpinner;
    public final int index;
    public final android.widget.EditText hiEdit;
    public final byte[] data;

    public BandSaveListener(android.widget.EditText nameEdit, ChannelEditorActivity activity, android.widget.EditText loEdit, String[] modes, android.widget.Spinner modeSpinner, android.widget.Spinner stepSpinner, int index, android.widget.EditText hiEdit, byte[] data) {
        this.nameEdit = nameEdit;
        this.activity = activity;
        this.loEdit = loEdit;
        this.modes = modes;
        this.modeSpinner = modeSpinner;
        this.stepSpinner = stepSpinner;
        this.index = index;
        this.hiEdit = hiEdit;
        this.data = data;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        // The argument order must match saveBand's parameter
        // list exactly. Several parameters share a type (three EditText, two Spinner), so swapping
        // two of them would still compile but hand the wrong widget to the save.
        ChannelEditorActivity.saveBand(nameEdit, activity, loEdit, modes, modeSpinner, stepSpinner, index, hiEdit, data, dialog, which);
    }
}
