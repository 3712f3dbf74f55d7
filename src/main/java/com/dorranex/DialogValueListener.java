/*
 * Routes a dialog button click to one of several static handlers, chosen by the kind number fixed
 * at construction. Owner and extra are stored untyped and cast only when the click arrives, so a
 * mismatch between kind and argument types shows up then as a ClassCastException.
 */
package com.dorranex;

import android.content.DialogInterface;

public final class DialogValueListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public DialogValueListener(Object owner, int kind, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:       ChannelEditorActivity.onEditorModeDialogClick((ChannelEditorActivity) owner,  (EditorMode) extra, dialog, which); return;
            case 1:      MainActivity.onManualChoice((MainActivity) owner,  (String)       extra, dialog, which); return;
            case 2:    MainActivity.onFlashAnywayConfirm((MainActivity) owner,  (byte[])       extra, dialog, which); return;
            case 3:  RT950ChannelActivity.onWriteConfirm((RT950ChannelActivity) owner, (RT950Cps)        extra, dialog, which); return;
            case 4:   RT950ChannelActivity.onDisconnectConfirm((RT950ChannelActivity) owner, (String)        extra, dialog, which); return;
            case 5: RT950FlashActivity.onDumpWriteConfirm((RT950FlashActivity) owner, (byte[]) extra, dialog, which);
                return;
            // Every kind other than 0 to 5 lands here, and the roles swap: owner must be the
            // PickResult and extra the activity.
            default:            RT950FlashActivity.onArchiveEntryChosen((ArchiveLoader.PickResult) owner,  (RT950FlashActivity) extra, dialog, which); return;
        }
    }
}
