/*
 * A click listener that sends a click to one of thirteen static MainActivity handlers, passing
 * both the activity it was built with and the clicked view. The label is set once in the
 * constructor, so a given instance always calls the same handler. One class therefore serves every
 * button, with each instance holding its own number.
 */
package com.dorranex;

import android.view.View;

public final class MainClickListener implements View.OnClickListener {
    public final int label;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int label) {
        this.label = label;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Labels 0 to 11 map one to one onto the cases below. Any other value, for example 12 or
        // -1, is not rejected but falls out of the switch into onRestoreClicked, so a wrong label
        // quietly triggers a restore.
        switch (this.label) {
            case 0: {
                MainActivity.onSelectFirmwareClicked(this.activity, view);
                return;
            }
            case 1: {
                MainActivity.onFlashClicked(this.activity, view);
                return;
            }
            case 2: {
                MainActivity.onBackClicked(this.activity, view);
                return;
            }
            case 3: {
                MainActivity.onCopyLogClicked(this.activity, view);
                return;
            }
            case 4: {
                MainActivity.onSu75PickerClicked(this.activity, view);
                return;
            }
            case 5: {
                MainActivity.onKa52mPickerClicked(this.activity, view);
                return;
            }
            case 6: {
                MainActivity.onRefreshClicked(this.activity, view);
                return;
            }
            case 7: {
                MainActivity.onReadCalibClicked(this.activity, view);
                return;
            }
            case 8: {
                MainActivity.onWriteCalibClicked(this.activity, view);
                return;
            }
            case 9: {
                MainActivity.onReadConfigClicked(this.activity, view);
                return;
            }
            case 10: {
                MainActivity.onWriteConfigClicked(this.activity, view);
                return;
            }
            case 11: {
                MainActivity.onEraseClicked(this.activity, view);
                return;
            }
        }
        MainActivity.onRestoreClicked(this.activity, view);
    }
}
