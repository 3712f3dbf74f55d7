package com.dorranex;

/**
 * Click listener that passes two widgets to a handler chosen by mode. Modes 0 and 1 give
 * ChannelEditorActivity its KEYS and RADIO Buttons. Any other mode gives
 * FreqMapActivity.SectorAdapter a FreqBand and a TextView.
 */
public final class ButtonClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity host;
    public final Object button;
    /**
     * Declared as TextView so the sector case can use it directly. Modes 0 and 1 cast it to
     * Button, which throws ClassCastException if a plain TextView was supplied.
     */
    public final android.widget.TextView label;

    public ButtonClickListener(androidx.appcompat.app.AppCompatActivity host, Object button, android.widget.TextView label, int mode) {
        this.mode = mode;
        this.host = host;
        this.button = button;
        this.label = label;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (mode) {
        case 0: {
            ChannelEditorActivity.onKeysClick((ChannelEditorActivity) host, (android.widget.Button) button, (android.widget.Button) label, view);
        }
            return;
        case 1: {
            ChannelEditorActivity.onRadioClick((ChannelEditorActivity) host, (android.widget.Button) button, (android.widget.Button) label, view);
        }
            return;
        default: {
            FreqMapActivity.SectorAdapter.onSectorClick((FreqMapActivity) host, (FreqBand) button, label, view);
        }
            return;
        }
    }
}
