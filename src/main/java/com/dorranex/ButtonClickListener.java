package com.dorranex;

/**
 * Click listener that passes two widgets to a handler chosen by mode. Modes 0 and 1 give
 * ChannelEditorActivity two Buttons for its mode and band bindings. Any other mode gives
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
            androidx.appcompat.app.AppCompatActivity hostObj = host;
            Object buttonObj = button;
            android.widget.Button labelButton = (android.widget.Button) label;
            ChannelEditorActivity.bindModeClick((ChannelEditorActivity) hostObj, (android.widget.Button) buttonObj, labelButton, view);
        }
            return;
        case 1: {
            androidx.appcompat.app.AppCompatActivity hostObj = host;
            android.widget.Button buttonObj = (android.widget.Button) button;
            ChannelEditorActivity.bindBandClick((ChannelEditorActivity) hostObj, buttonObj, (android.widget.Button) label, view);
        }
            return;
        default: {
            androidx.appcompat.app.AppCompatActivity hostObj = host;
            Object buttonObj = button;
            FreqMapActivity.SectorAdapter.onSectorClick((FreqMapActivity) hostObj, (FreqBand) buttonObj, label, view);
        }
            return;
        }
    }
}
