/*
 * Binds the channel editor screen's layout to typed fields. inflate creates the view tree from the
 * activity_channel_editor layout and hands its root to bind, which looks up twenty-four child
 * views by id in a fixed order and builds the binding only once every one is present. The first
 * absent id stops the chain and is reported by name in a NullPointerException, so a binding that
 * exists always has every field set. The root itself is stored twice, as the private rootView and
 * as the public rootLayout.
 */
package com.dorranex.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dorranex.ResourceIds;

public final class ActivityChannelEditorBinding {
    /**
     * The inflated top view, reachable only through getRoot; it is the same object as rootLayout.
     */
    private final LinearLayout rootView;
    public final Button btnApplyWelcome;
    public final Button btnApps;
    /**
     * Declared as MaterialButton rather than Button, so the view found under this id must be a
     * MaterialButton; the same holds for btnChRefresh, btnModeKa52m and btnModeSu75.
     */
    public final MaterialButton btnChBack;
    public final Button btnChLoad;
    public final Button btnChLoadFile;
    public final MaterialButton btnChRefresh;
    public final Button btnChSave;
    public final Button btnChWrite;
    public final Button btnKeys;
    public final MaterialButton btnModeKa52m;
    public final MaterialButton btnModeSu75;
    public final Button btnRadio;
    public final Button btnWelcomeToggle;
    public final ProgressBar chProgressBar;
    public final EditText etWelcome1;
    public final LinearLayout headerBands;
    public final LinearLayout headerChannels;
    public final LinearLayout layoutWelcome;
    /**
     * Not looked up by id: bind fills it with the root view itself, so it always equals getRoot().
     */
    public final LinearLayout rootLayout;
    public final RecyclerView rvBands;
    public final RecyclerView rvChannels;
    public final RecyclerView rvHistory;
    public final Button tabBands;
    public final Button tabChannels;
    public final Button tabHistory;
    public final TextView tvChStatus;

    /**
     * Only bind calls this, after every lookup has returned a view, so no argument here is ever
     * null when the binding is created through inflate or bind.
     */
    private ActivityChannelEditorBinding(LinearLayout rootView,
                                         Button btnApplyWelcome, Button btnApps,
                                         MaterialButton btnChBack, Button btnChLoad,
                                         Button btnChLoadFile, MaterialButton btnChRefresh,
                                         Button btnChSave, Button btnChWrite,
                                         Button btnKeys, MaterialButton btnModeKa52m,
                                         MaterialButton btnModeSu75, Button btnRadio,
                                         Button btnWelcomeToggle, ProgressBar chProgressBar,
                                         EditText etWelcome1, LinearLayout headerBands,
                                         LinearLayout headerChannels,
                                         LinearLayout layoutWelcome,
                                         LinearLayout rootLayout, RecyclerView rvBands,
                                         RecyclerView rvChannels, RecyclerView rvHistory,
                                         Button tabBands, Button tabChannels,
                                         Button tabHistory, TextView tvChStatus) {
        this.rootView = rootView;
        this.btnApplyWelcome = btnApplyWelcome;
        this.btnApps = btnApps;
        this.btnChBack = btnChBack;
        this.btnChLoad = btnChLoad;
        this.btnChLoadFile = btnChLoadFile;
        this.btnChRefresh = btnChRefresh;
        this.btnChSave = btnChSave;
        this.btnChWrite = btnChWrite;
        this.btnKeys = btnKeys;
        this.btnModeKa52m = btnModeKa52m;
        this.btnModeSu75 = btnModeSu75;
        this.btnRadio = btnRadio;
        this.btnWelcomeToggle = btnWelcomeToggle;
        this.chProgressBar = chProgressBar;
        this.etWelcome1 = etWelcome1;
        this.headerBands = headerBands;
        this.headerChannels = headerChannels;
        this.layoutWelcome = layoutWelcome;
        this.rootLayout = rootLayout;
        this.rvBands = rvBands;
        this.rvChannels = rvChannels;
        this.rvHistory = rvHistory;
        this.tabBands = tabBands;
        this.tabChannels = tabChannels;
        this.tabHistory = tabHistory;
        this.tvChStatus = tvChStatus;
    }

    /**
     * Returns the top view of the layout; when inflate was called without attaching, the caller
     * must place it into a window or parent itself.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent: the root gets no layout parameters from a parent and
     * is not attached anywhere.
     */
    public static ActivityChannelEditorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it.
     */
    public static ActivityChannelEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always passed as false to LayoutInflater.inflate, because with true it would
        // return parent rather than the new root, and bind needs the root. Parent is still
        // supplied so the root receives layout parameters generated by that parent, and the
        // addView below does the attaching.
        View root = inflater.inflate(ResourceIds.layout.activity_channel_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so if a required view is missing, the root has already
        // been added to parent by the time the exception is thrown.
        return bind(root);
    }

    /**
     * Accepts any view whose tree holds the required ids. The root must be a LinearLayout, because
     * it is cast to one for both rootView and rootLayout, and a different type throws
     * ClassCastException before any binding is built.
     */
    public static ActivityChannelEditorBinding bind(View rootView) {
        // id is reassigned before every lookup so that, whichever check fails, it still names the
        // missing view when control falls through to the throw at the end. For example, if
        // btnChLoad is absent, the chain stops after the fourth lookup and the message names
        // btnChLoad.
        int id = ResourceIds.id.btnApplyWelcome;
        Button btnApplyWelcome = (Button) ViewBindings.findChildViewById(rootView, id);
        // Each successful lookup nests one level deeper; the success path is the innermost branch,
        // and every failure exits the nesting straight to the throw.
        if (btnApplyWelcome != null) {
            id = ResourceIds.id.btnApps;
            Button btnApps = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnApps != null) {
                id = ResourceIds.id.btnChBack;
                // The cast happens before the null check, so a view of the wrong class under this
                // id raises ClassCastException rather than the missing-view error.
                MaterialButton btnChBack = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                if (btnChBack != null) {
                    id = ResourceIds.id.btnChLoad;
                    Button btnChLoad = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (btnChLoad != null) {
                        id = ResourceIds.id.btnChLoadFile;
                        Button btnChLoadFile = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (btnChLoadFile != null) {
                            id = ResourceIds.id.btnChRefresh;
                            MaterialButton btnChRefresh = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                            if (btnChRefresh != null) {
                                id = ResourceIds.id.btnChSave;
                                Button btnChSave = (Button) ViewBindings.findChildViewById(rootView, id);
                                if (btnChSave != null) {
                                    id = ResourceIds.id.btnChWrite;
                                    Button btnChWrite = (Button) ViewBindings.findChildViewById(rootView, id);
                                    if (btnChWrite != null) {
                                        id = ResourceIds.id.btnKeys;
                                        Button btnKeys = (Button) ViewBindings.findChildViewById(rootView, id);
                                        if (btnKeys != null) {
                                            id = ResourceIds.id.btnModeKa52m;
                                            // Both mode buttons are MaterialButtons, unlike the
                                            // plain Button actions around them.
                                            MaterialButton btnModeKa52m = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                                            if (btnModeKa52m != null) {
                                                id = ResourceIds.id.btnModeSu75;
                                                MaterialButton btnModeSu75 = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                                                if (btnModeSu75 != null) {
                                                    id = ResourceIds.id.btnRadio;
                                                    Button btnRadio = (Button) ViewBindings.findChildViewById(rootView, id);
                                                    if (btnRadio != null) {
                                                        id = ResourceIds.id.btnWelcomeToggle;
                                                        Button btnWelcomeToggle = (Button) ViewBindings.findChildViewById(rootView, id);
                                                        if (btnWelcomeToggle != null) {
                                                            id = ResourceIds.id.chProgressBar;
                                                            // Must be a ProgressBar or subclass; the lookup
                                                            // result is cast directly, with no type check.
                                                            ProgressBar chProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                            if (chProgressBar != null) {
                                                                id = ResourceIds.id.etWelcome1;
                                                                // Must be an EditText; anything else under this id
                                                                // fails with ClassCastException.
                                                                EditText etWelcome1 = (EditText) ViewBindings.findChildViewById(rootView, id);
                                                                if (etWelcome1 != null) {
                                                                    id = ResourceIds.id.headerBands;
                                                                    // headerBands, headerChannels and layoutWelcome are
                                                                    // typed LinearLayout here, so replacing one of them
                                                                    // in the layout with another ViewGroup type breaks
                                                                    // bind.
                                                                    LinearLayout headerBands = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (headerBands != null) {
                                                                        id = ResourceIds.id.headerChannels;
                                                                        LinearLayout headerChannels = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (headerChannels != null) {
                                                                            id = ResourceIds.id.layoutWelcome;
                                                                            LinearLayout layoutWelcome = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (layoutWelcome != null) {
                                                                                // Taken from the root rather than by id, so this
                                                                                // step can never fail the null check; the cast is
                                                                                // the same one used for rootView when the binding is
                                                                                // returned.
                                                                                LinearLayout rootLayout = (LinearLayout) rootView;
                                                                                id = ResourceIds.id.rvBands;
                                                                                // The three lists are plain RecyclerViews; bind only
                                                                                // finds them and sets no adapter or layout manager
                                                                                // on them.
                                                                                RecyclerView rvBands = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (rvBands != null) {
                                                                                    id = ResourceIds.id.rvChannels;
                                                                                    RecyclerView rvChannels = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (rvChannels != null) {
                                                                                        id = ResourceIds.id.rvHistory;
                                                                                        RecyclerView rvHistory = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (rvHistory != null) {
                                                                                            id = ResourceIds.id.tabBands;
                                                                                            // Tab buttons are typed as Button, so a
                                                                                            // MaterialButton in the layout also satisfies the
                                                                                            // cast, being a Button subclass.
                                                                                            Button tabBands = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tabBands != null) {
                                                                                                id = ResourceIds.id.tabChannels;
                                                                                                Button tabChannels = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tabChannels != null) {
                                                                                                    id = ResourceIds.id.tabHistory;
                                                                                                    Button tabHistory = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (tabHistory != null) {
                                                                                                        // Last lookup; only when it also succeeds is the
                                                                                                        // binding created.
                                                                                                        id = ResourceIds.id.tvChStatus;
                                                                                                        TextView tvChStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (tvChStatus != null) {
                                                                                                            // Arguments follow the constructor's parameter
                                                                                                            // order, which is alphabetical by field name except
                                                                                                            // that the root comes first. Reordering either side
                                                                                                            // without the other would silently swap views of the
                                                                                                            // same type.
                                                                                                            return new ActivityChannelEditorBinding((LinearLayout) rootView,
                                                                                                                    btnApplyWelcome, btnApps, btnChBack, btnChLoad,
                                                                                                                    btnChLoadFile, btnChRefresh, btnChSave, btnChWrite,
                                                                                                                    btnKeys, btnModeKa52m, btnModeSu75, btnRadio,
                                                                                                                    btnWelcomeToggle, chProgressBar, etWelcome1,
                                                                                                                    headerBands, headerChannels, layoutWelcome, rootLayout,
                                                                                                                    rvBands, rvChannels, rvHistory, tabBands,
                                                                                                                    tabChannels, tabHistory, tvChStatus);
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returned null. getResourceName turns the stored id into its
        // package:type/name form for the message, for example naming tvChStatus if only that last
        // view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
