/*
 * Turns the activity_rt950_channels layout into an object whose fields hold its buttons, channel
 * ListView, ProgressBar, tab scroller and row, and status text. inflate creates the tree and calls
 * bind. bind looks up each child by id, casts it and checks it for null, throwing through missing
 * at the first gap. Unlike the other bindings, it takes rtChRoot straight from the root view
 * itself, so rootView and rtChRoot always refer to the same LinearLayout.
 */
package com.dorranex.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.dorranex.ResourceIds;

public final class ActivityRt950ChannelsBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * These are cast to Button, so either a plain Button or a MaterialButton in the layout
     * satisfies them.
     */
    public final Button btnRtChBack, btnRtChOpen, btnRtChRead, btnRtChSaveFile, btnRtChWrite;
    /**
     * These three need the MaterialButton class or a subclass in the layout, or bind throws
     * ClassCastException.
     */
    public final MaterialButton btnRtChBt, btnRtDefImg, btnRtView;
    public final ListView rtChList;
    public final ProgressBar rtChProgress;
    /**
     * rtChRoot is never looked up by id. It is always the same object as rootView, while
     * rtChTabsRow is a child found by lookup.
     */
    public final LinearLayout rtChRoot, rtChTabsRow;
    public final HorizontalScrollView rtChTabs;
    public final TextView tvRtChStatus;

    /**
     * The constructor receives rtChRoot separately even though bind passes the same object for it
     * and for rootView.
     */
    private ActivityRt950ChannelsBinding(@NonNull LinearLayout rootView,
            Button btnRtChBack, MaterialButton btnRtChBt, Button btnRtChOpen,
            Button btnRtChRead, Button btnRtChSaveFile, Button btnRtChWrite,
            MaterialButton btnRtDefImg, MaterialButton btnRtView, ListView rtChList,
            ProgressBar rtChProgress, LinearLayout rtChRoot, HorizontalScrollView rtChTabs,
            LinearLayout rtChTabsRow, TextView tvRtChStatus) {
        this.rootView = rootView;
        this.btnRtChBack = btnRtChBack;
        this.btnRtChBt = btnRtChBt;
        this.btnRtChOpen = btnRtChOpen;
        this.btnRtChRead = btnRtChRead;
        this.btnRtChSaveFile = btnRtChSaveFile;
        this.btnRtChWrite = btnRtChWrite;
        this.btnRtDefImg = btnRtDefImg;
        this.btnRtView = btnRtView;
        this.rtChList = rtChList;
        this.rtChProgress = rtChProgress;
        this.rtChRoot = rtChRoot;
        this.rtChTabs = rtChTabs;
        this.rtChTabsRow = rtChTabsRow;
        this.tvRtChStatus = tvRtChStatus;
    }

    @NonNull
    public LinearLayout getRootLayout() { return rootView; }

    @NonNull
    public View getRoot() { return rootView; }

    @NonNull
    public static ActivityRt950ChannelsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are dropped, because the inflater cannot
        // build layout params without one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRt950ChannelsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false, so the returned View is the layout root that bind needs. The
        // parent is passed only so the root gets suitable layout params.
        View root = inflater.inflate(ResourceIds.layout.activity_rt950_channels, parent, false);
        // If attachToParent is true, the parent must be non-null, or this call throws a
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityRt950ChannelsBinding bind(@NonNull View view) {
        // The variable id always holds the latest lookup, so missing names the exact view that
        // failed. For example, if rtChList is absent, eight checks pass and the message names
        // rtChList.
        int id = ResourceIds.id.btnRtChBack;
        Button btnRtChBack = (Button) ViewBindings.findChildViewById(view, id);
        if (btnRtChBack == null) return missing(view, id);
        id = ResourceIds.id.btnRtChBt;
        MaterialButton btnRtChBt = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btnRtChBt == null) return missing(view, id);
        id = ResourceIds.id.btnRtChOpen;
        Button btnRtChOpen = (Button) ViewBindings.findChildViewById(view, id);
        if (btnRtChOpen == null) return missing(view, id);
        id = ResourceIds.id.btnRtChRead;
        Button btnRtChRead = (Button) ViewBindings.findChildViewById(view, id);
        if (btnRtChRead == null) return missing(view, id);
        id = ResourceIds.id.btnRtChSaveFile;
        Button btnRtChSaveFile = (Button) ViewBindings.findChildViewById(view, id);
        if (btnRtChSaveFile == null) return missing(view, id);
        id = ResourceIds.id.btnRtChWrite;
        Button btnRtChWrite = (Button) ViewBindings.findChildViewById(view, id);
        if (btnRtChWrite == null) return missing(view, id);
        id = ResourceIds.id.btnRtDefImg;
        MaterialButton btnRtDefImg = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btnRtDefImg == null) return missing(view, id);
        id = ResourceIds.id.btnRtView;
        MaterialButton btnRtView = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btnRtView == null) return missing(view, id);
        id = ResourceIds.id.rtChList;
        ListView rtChList = (ListView) ViewBindings.findChildViewById(view, id);
        if (rtChList == null) return missing(view, id);
        id = ResourceIds.id.rtChProgress;
        ProgressBar rtChProgress = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (rtChProgress == null) return missing(view, id);
        // The root is cast here, in the middle of the lookups. A root that is not a LinearLayout
        // therefore throws ClassCastException only after the first ten children have been found.
        LinearLayout rtChRoot = (LinearLayout) view;
        id = ResourceIds.id.rtChTabs;
        HorizontalScrollView rtChTabs = (HorizontalScrollView) ViewBindings.findChildViewById(view, id);
        if (rtChTabs == null) return missing(view, id);
        id = ResourceIds.id.rtChTabsRow;
        // This is a child LinearLayout, distinct from the root, and it must exist for binding to
        // succeed.
        LinearLayout rtChTabsRow = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (rtChTabsRow == null) return missing(view, id);
        id = ResourceIds.id.tvRtChStatus;
        TextView tvRtChStatus = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvRtChStatus == null) return missing(view, id);
        return new ActivityRt950ChannelsBinding(rtChRoot, btnRtChBack, btnRtChBt,
                btnRtChOpen, btnRtChRead, btnRtChSaveFile, btnRtChWrite,
                btnRtDefImg, btnRtView, rtChList, rtChProgress, rtChRoot,
                rtChTabs, rtChTabsRow, tvRtChStatus);
    }

    /**
     * This method always throws and never returns. getResourceName builds the message from the
     * full resource name, and it throws Resources.NotFoundException if the id is unknown.
     */
    private static ActivityRt950ChannelsBinding missing(View view, int id) {
        String r = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(r));
    }
}
