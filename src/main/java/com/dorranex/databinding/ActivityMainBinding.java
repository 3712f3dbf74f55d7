/*
 * Binds the activity_main layout, a screen of MaterialButton actions, two plain Buttons, a
 * ProgressBar and eight TextViews, into one object with a final field for each. inflate builds the
 * tree from the layout with attachToRoot false and passes the root to bind. bind can also take a
 * tree that callers built themselves. bind looks up each id in order, casts the result and checks
 * it for null, and hands the first failure to missing, which throws. The private constructor only
 * stores what bind found, so a returned instance never has a null field.
 */
package com.dorranex.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.dorranex.ResourceIds;

public final class ActivityMainBinding {
    /**
     * This is the same view object that bind received. The two root getters expose it under
     * different static types.
     */
    @NonNull private final LinearLayout rootView;

    /**
     * These fields must have the MaterialButton class or a subclass in the layout, because bind
     * casts them to MaterialButton.
     */
    public final MaterialButton btnErase, btnFlash, btnFwUnified, btnReadCalib,
            btnReadConfig, btnRestore, btnSelectFw, btnWriteCalib, btnWriteConfig;
    /**
     * These two are cast only to Button, so the layout may use either a plain Button or a
     * MaterialButton for them.
     */
    public final Button btnMainBack, btnRefresh;
    public final ProgressBar progressBar;
    public final TextView tvConnType, tvLabelCalib, tvLabelConfig, tvLabelFw,
            tvLine1Mode, tvLine2Fw, tvLine3Action, tvLine4Log;

    /**
     * The parameters follow the order in which bind looks up the ids, not the field grouping
     * above. btnMainBack and btnRefresh sit between MaterialButton parameters, and any reordering
     * must change both this list and the call in bind.
     */
    private ActivityMainBinding(@NonNull LinearLayout rootView,
            MaterialButton btnErase, MaterialButton btnFlash, MaterialButton btnFwUnified,
            Button btnMainBack, MaterialButton btnReadCalib, MaterialButton btnReadConfig,
            Button btnRefresh, MaterialButton btnRestore, MaterialButton btnSelectFw,
            MaterialButton btnWriteCalib, MaterialButton btnWriteConfig,
            ProgressBar progressBar, TextView tvConnType,
            TextView tvLabelCalib, TextView tvLabelConfig, TextView tvLabelFw,
            TextView tvLine1Mode, TextView tvLine2Fw, TextView tvLine3Action, TextView tvLine4Log) {
        this.rootView = rootView;
        this.btnErase = btnErase;
        this.btnFlash = btnFlash;
        this.btnFwUnified = btnFwUnified;
        this.btnMainBack = btnMainBack;
        this.btnReadCalib = btnReadCalib;
        this.btnReadConfig = btnReadConfig;
        this.btnRefresh = btnRefresh;
        this.btnRestore = btnRestore;
        this.btnSelectFw = btnSelectFw;
        this.btnWriteCalib = btnWriteCalib;
        this.btnWriteConfig = btnWriteConfig;
        this.progressBar = progressBar;
        this.tvConnType = tvConnType;
        this.tvLabelCalib = tvLabelCalib;
        this.tvLabelConfig = tvLabelConfig;
        this.tvLabelFw = tvLabelFw;
        this.tvLine1Mode = tvLine1Mode;
        this.tvLine2Fw = tvLine2Fw;
        this.tvLine3Action = tvLine3Action;
        this.tvLine4Log = tvLine4Log;
    }

    @NonNull
    public LinearLayout getRootLayout() { return rootView; }

    @NonNull
    public View getRoot() { return rootView; }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are dropped, because there is no
        // parent to create layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The third argument is always false, so the returned View is the layout root, which bind
        // must receive. The parent is still passed so that the root gets matching layout params.
        View root = inflater.inflate(ResourceIds.layout.activity_main, parent, false);
        // When attachToParent is true, the parent must be non-null; a null parent combined with
        // true throws a NullPointerException here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        // The variable id holds the most recent lookup, so that missing can report exactly which
        // view failed. For example, if only tvLine4Log is absent, all 19 earlier checks pass and
        // the exception names tvLine4Log.
        int id = ResourceIds.id.btnErase;
        // The cast runs before the null test. A missing view gives null and reaches missing, while
        // a view of the wrong class throws ClassCastException here.
        MaterialButton btnErase = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btnErase == null) return missing(view, id);
        id = ResourceIds.id.btnFlash;
        MaterialButton btnFlash = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btnFlash == null) return missing(view, id);
        id = ResourceIds.id.btnFwUnified;
        MaterialButton btnFwUnified = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btnFwUnified == null) return missing(view, id);
        id = ResourceIds.id.btnMainBack;
        Button btnMainBack = (Button) ViewBindings.findChildViewById(view, id);
        if (btnMainBack == null) return missing(view, id);
        id = ResourceIds.id.btnReadCalib;
        MaterialButton btnReadCalib = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btnReadCalib == null) return missing(view, id);
        id = ResourceIds.id.btnReadConfig;
        MaterialButton btnReadConfig = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btnReadConfig == null) return missing(view, id);
        id = ResourceIds.id.btnRefresh;
        Button btnRefresh = (Button) ViewBindings.findChildViewById(view, id);
        if (btnRefresh == null) return missing(view, id);
        id = ResourceIds.id.btnRestore;
        MaterialButton btnRestore = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btnRestore == null) return missing(view, id);
        id = ResourceIds.id.btnSelectFw;
        MaterialButton btnSelectFw = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btnSelectFw == null) return missing(view, id);
        id = ResourceIds.id.btnWriteCalib;
        MaterialButton btnWriteCalib = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btnWriteCalib == null) return missing(view, id);
        id = ResourceIds.id.btnWriteConfig;
        MaterialButton btnWriteConfig = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btnWriteConfig == null) return missing(view, id);
        id = ResourceIds.id.progressBar;
        // This resolves to whatever ProgressBar the layout holds under this id. Its style and mode
        // come from the layout, not from this class.
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (progressBar == null) return missing(view, id);
        id = ResourceIds.id.tvConnType;
        TextView tvConnType = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvConnType == null) return missing(view, id);
        id = ResourceIds.id.tvLabelCalib;
        TextView tvLabelCalib = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvLabelCalib == null) return missing(view, id);
        id = ResourceIds.id.tvLabelConfig;
        TextView tvLabelConfig = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvLabelConfig == null) return missing(view, id);
        id = ResourceIds.id.tvLabelFw;
        TextView tvLabelFw = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvLabelFw == null) return missing(view, id);
        id = ResourceIds.id.tvLine1Mode;
        TextView tvLine1Mode = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvLine1Mode == null) return missing(view, id);
        id = ResourceIds.id.tvLine2Fw;
        TextView tvLine2Fw = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvLine2Fw == null) return missing(view, id);
        id = ResourceIds.id.tvLine3Action;
        TextView tvLine3Action = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvLine3Action == null) return missing(view, id);
        id = ResourceIds.id.tvLine4Log;
        TextView tvLine4Log = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvLine4Log == null) return missing(view, id);
        // The root is cast to LinearLayout only after every child has been found, so a root of
        // another type fails with ClassCastException at this point.
        return new ActivityMainBinding((LinearLayout) view, btnErase, btnFlash,
                btnFwUnified, btnMainBack, btnReadCalib, btnReadConfig, btnRefresh,
                btnRestore, btnSelectFw, btnWriteCalib, btnWriteConfig, progressBar,
                tvConnType, tvLabelCalib, tvLabelConfig, tvLabelFw,
                tvLine1Mode, tvLine2Fw, tvLine3Action, tvLine4Log);
    }

    /**
     * This method never returns normally. Its binding return type only lets bind write return
     * missing(...). getResourceName converts the id to its full resource name for the message, and
     * it throws Resources.NotFoundException for an id these resources do not know.
     */
    private static ActivityMainBinding missing(View view, int id) {
        String r = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(r));
    }
}
