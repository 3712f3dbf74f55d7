/*
 * Dialog button callback that hands a channel-editing form to ChannelEditorActivity.saveChannel.
 * The form is the name, number and frequency fields, the type and band spinners, an options array,
 * the channel index and a byte payload. The widgets are held by reference, so whatever they
 * contain when the button is pressed is what saveChannel can read.
 */
package com.dorranex;

public final class ChannelSaveListener implements android.content.DialogInterface.OnClickListener {

    public final android.widget.EditText nameEdit;
    public final ChannelEditorActivity activity;
    public final android.widget.EditText numberEdit;
    public final String[] options;
    public final android.widget.Spinner typeSpinner;
    public final android.widget.Spinner bandSpinner;
    public final int index;
    public final android.widget.EditText freqEdit;
    public final byte[] payload;

    public ChannelSaveListener(android.widget.EditText nameEdit, ChannelEditorActivity activity, android.widget.EditText numberEdit, String[] options, android.widget.Spinner typeSpinner, android.widget.Spinner bandSpinner, int index, android.widget.EditText freqEdit, byte[] payload) {
        this.nameEdit = nameEdit;
        this.activity = activity;
        this.numberEdit = numberEdit;
        this.options = options;
        this.typeSpinner = typeSpinner;
        this.bandSpinner = bandSpinner;
        this.index = index;
        this.freqEdit = freqEdit;
        this.payload = payload;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        // The argument order differs from the field order and must match saveChannel's parameter
        // list exactly. Several parameters share a type (three EditText, two Spinner), so swapping
        // two of them would still compile but hand the wrong widget to the save.
        ChannelEditorActivity.saveChannel(nameEdit, activity, numberEdit, options, typeSpinner, bandSpinner, index, freqEdit, payload, dialog, which);
    }
}
