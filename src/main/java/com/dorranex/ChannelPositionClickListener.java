/*
 * Click listener that reports a fixed list position to ChannelEditorActivity.onPositionClick for
 * mode 0, or to RT950ChannelActivity.onPositionClick for any other mode. The shared host is cast
 * to the matching activity.
 */
package com.dorranex;

public final class ChannelPositionClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity host;
    /**
     * Captured once at construction, so the handler gets this value even if the list has changed
     * since.
     */
    public final int position;

    public ChannelPositionClickListener(androidx.appcompat.app.AppCompatActivity host, int position, int mode) {
        this.mode = mode;
        this.host = host;
        this.position = position;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (mode) {
        case 0: {
            ChannelEditorActivity.onPositionClick((ChannelEditorActivity) host, position, view);
        }
            return;
        default: {
            RT950ChannelActivity.onPositionClick((RT950ChannelActivity) host, position, view);
        }
            return;
        }
    }
}
