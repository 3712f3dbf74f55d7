/*
 * A click listener that forwards a click and its view to one of three BootPicActivity handlers.
 */
package com.dorranex;

import android.view.View;

public final class BootPicClickListener implements View.OnClickListener {
    public final int label;
    public final BootPicActivity activity;

    public BootPicClickListener(BootPicActivity activity, int label) {
        this.label = label;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Label 0 goes back and 1 opens; any other value, such as 2, falls through to the write
        // handler.
        switch (this.label) {
            case 0: {
                BootPicActivity.onBackClicked(this.activity, view);
                return;
            }
            case 1: {
                BootPicActivity.onOpenClicked(this.activity, view);
                return;
            }
        }
        BootPicActivity.onWriteClicked(this.activity, view);
    }
}
