/*
 * Routes a click on a channel list row into ChannelAdapter's static handlers, with the adapter,
 * row position and view holder captured when the listener was built. Mode 0 calls onItemClick, and
 * any other mode calls onHolderClick.
 */
package com.dorranex;

public final class ChannelAdapterClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final ChannelAdapter adapter;
    public final int position;
    public final ChannelAdapter.VH holder;

    public ChannelAdapterClickListener(ChannelAdapter adapter, int position, ChannelAdapter.VH holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(android.view.View view) {
        // The position passed on is the one fixed at construction. It is not re-read from the
        // holder when the click happens, so both handlers receive that captured index.
        switch (mode) {
        case 0: {
            ChannelAdapter adapterObj = adapter;
            int positionObj = position;
            ChannelAdapter.VH holderObj = holder;
            ChannelAdapter.onItemClick(adapterObj, positionObj, holderObj, view);
        }
            return;
        default: {
            ChannelAdapter adapterObj = adapter;
            int positionObj = position;
            ChannelAdapter.VH holderObj = holder;
            ChannelAdapter.onHolderClick(adapterObj, positionObj, holderObj, view);
        }
            return;
        }
    }
}
