/*
 * Long-click dispatcher shared by ChannelAdapter and BandAdapter. Modes 0 and 1 go to
 * ChannelAdapter's item and holder handlers, and any other mode goes to BandAdapter. The handler's
 * boolean is returned to the view as the consumed flag.
 */
package com.dorranex;

public final class ChannelAdapterLongClickListener implements android.view.View.OnLongClickListener {

    public final int mode;
    /**
     * The adapter is held as the common type and cast per mode, so the mode must match the
     * adapter's real class or a ClassCastException is thrown.
     */
    public final androidx.recyclerview.widget.RecyclerView.Adapter adapter;
    public final int position;

    public ChannelAdapterLongClickListener(androidx.recyclerview.widget.RecyclerView.Adapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(android.view.View view) {
        switch (mode) {
        case 0:
            return ChannelAdapter.onItemLongClick((ChannelAdapter) adapter, position, view);
        case 1:
            return ChannelAdapter.onHolderLongClick((ChannelAdapter) adapter, position, view);
        default:
            return BandAdapter.onItemLongClick((BandAdapter) adapter, position, view);
        }
    }
}
