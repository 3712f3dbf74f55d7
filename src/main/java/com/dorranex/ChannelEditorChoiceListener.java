/*
 * Dialog button callback whose mode is fixed by the constructor used. One constructor carries an
 * FmBank array and a list into ChannelEditorActivity.openFmBanksClick. The other carries two strings
 * into applyChoice. Both forward a byte array and the pressed button.
 */
package com.dorranex;

public final class ChannelEditorChoiceListener implements android.content.DialogInterface.OnClickListener {

    public final int mode;
    public final ChannelEditorActivity activity;
    /**
     * first and second are Serializable so they can hold either an array and an ArrayList, or two
     * Strings. Their concrete types depend only on which constructor ran.
     */
    public final java.io.Serializable first;
    public final java.io.Serializable second;
    public final byte[] data;

    public ChannelEditorChoiceListener(ChannelEditorActivity activity, String key, String firmware, byte[] data) {
        this.mode = 1;
        this.activity = activity;
        this.first = key;
        this.second = firmware;
        this.data = data;
    }

    /**
     * This constructor sets mode 0, which onClick reads as the bank case. The other constructor
     * sets mode 1, which reaches the default branch.
     */
    public ChannelEditorChoiceListener(FmBank[] banks, ChannelEditorActivity activity, java.util.ArrayList list, byte[] data) {
        this.mode = 0;
        this.first = banks;
        this.activity = activity;
        this.second = list;
        this.data = data;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (mode) {
        case 0: {
            ChannelEditorActivity.openFmBanksClick((FmBank[]) first, activity, (java.util.ArrayList) second, data, dialog, which);
        }
            return;
        default: {
            ChannelEditorActivity.applyChoice(activity, (String) first, (String) second, data, dialog, which);
        }
            return;
        }
    }
}
