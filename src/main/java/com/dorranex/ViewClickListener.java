/*
 * A click listener shared by several screens. It holds an untyped target and an untyped extra
 * object, and by label casts them to the types one static handler expects before calling it with
 * the index and the clicked view.
 */
package com.dorranex;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public final class ViewClickListener implements View.OnClickListener {
    public final int label;
    public final Object target;
    public final int index;
    public final Object extra;

    public ViewClickListener(Object target, int index, Object extra, int label) {
        this.label = label;
        this.target = target;
        this.index = index;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // The casts happen at click time, so a target or extra that does not match its label, say
        // a Button[] paired with label 1, throws ClassCastException only when the view is clicked.
        // Any label other than 0, 1 or 2 is treated as the RT950ChannelActivity case.
        switch (this.label) {
            case 0: {
                BandAdapter.onItemClick((BandAdapter)this.target, this.index, (BandAdapter.VH)this.extra, view);
                return;
            }
            case 1: {
                ChannelEditorActivity.onAppSlotClick((ChannelEditorActivity)this.target, this.index, (Button)this.extra, view);
                return;
            }
            case 2: {
                ChannelEditorActivity.onEraseBankClick((ChannelEditorActivity)this.target, this.index, (Button[])this.extra, view);
                return;
            }
        }
        RT950ChannelActivity.onDialogClearClick((RT950ChannelActivity)this.target, this.index, (AlertDialog)this.extra, view);
    }
}
