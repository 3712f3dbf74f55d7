/*
 * Click listener that pairs a host with one button, or an array of buttons, and passes both to a
 * handler in one of five activities, chosen by mode. holder is Object so that a single field
 * covers both the Button array of ChannelEditorActivity's button group and the single Button the
 * other screens pass.
 */
package com.dorranex;

public final class ButtonActionClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity host;
    public final Object holder;

    public ButtonActionClickListener(androidx.appcompat.app.AppCompatActivity host, Object holder, int mode) {
        this.mode = mode;
        this.host = host;
        this.holder = holder;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (mode) {
        case 0: {
            // Only mode 0 expects an array. Every other mode casts holder to a single Button, so
            // mode and holder shape must agree or the cast throws ClassCastException.
            ChannelEditorActivity.onModeButtonClick((ChannelEditorActivity) host, (android.widget.Button[]) holder, view);
        }
            return;
        case 1: {
            FreqMapActivity.onBandButtonClick((FreqMapActivity) host, (android.widget.Button) holder, view);
        }
            return;
        case 2: {
            KaViewActivity.onGridButtonClicked((KaViewActivity) host, (android.widget.Button) holder, view);
        }
            return;
        case 3: {
            MorseTableActivity.onRhythmToggleClick((MorseTableActivity) host, (android.widget.Button) holder, view);
        }
            return;
        default: {
            RT950ChannelActivity.onZoneTabClick((RT950ChannelActivity) host, (android.widget.Button) holder, view);
        }
            return;
        }
    }
}
