/*
 * Wraps one inflated view hierarchy and holds typed references to fourteen of its child views, so
 * callers reach them through fields instead of repeated lookups. The inflate methods build the
 * hierarchy from ResourceIds.layout.activity_rt950_flash and pass its root to bind. bind looks up
 * every child by ID, casts each one to its widget type, and fails at once if any is absent. Once
 * bind returns, the object does not change: every reference is final and non-null, and getRoot
 * exposes the LinearLayout at the top.
 */
package com.dorranex.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.dorranex.ResourceIds;

/**
 * Instances come only from bind, because the constructor is private, so holding one means all
 * fourteen child views were found.
 */
public final class ActivityRt950FlashBinding {
    /**
     * Kept private and typed as LinearLayout; bind casts the root to this type, so a layout whose
     * top element is another class fails there with a ClassCastException.
     */
    private final LinearLayout rootView;
    public final Button btnDumpLoad;
    public final Button btnDumpSave;
    public final MaterialButton btnFwBj9000;
    public final MaterialButton btnFwRt950;
    public final MaterialButton btnRtFlash;
    public final Button btnRtFlashBack;
    public final MaterialButton btnRtSelectBtf;
    public final CheckBox cbRtManualBoot;
    public final ScrollView rtLogScroll;
    public final ProgressBar rtProgress;
    public final TextView tvRtLog;
    public final TextView tvRtMon1;
    public final TextView tvRtMon2;
    public final TextView tvRtTitle;

    private ActivityRt950FlashBinding(LinearLayout rootView, Button btnDumpLoad,
            Button btnDumpSave, MaterialButton btnFwBj9000,
            MaterialButton btnFwRt950, MaterialButton btnRtFlash,
            Button btnRtFlashBack, MaterialButton btnRtSelectBtf,
            CheckBox cbRtManualBoot, ScrollView rtLogScroll,
            ProgressBar rtProgress, TextView tvRtLog, TextView tvRtMon1,
            TextView tvRtMon2, TextView tvRtTitle) {
        this.rootView = rootView;
        this.btnDumpLoad = btnDumpLoad;
        this.btnDumpSave = btnDumpSave;
        this.btnFwBj9000 = btnFwBj9000;
        this.btnFwRt950 = btnFwRt950;
        this.btnRtFlash = btnRtFlash;
        this.btnRtFlashBack = btnRtFlashBack;
        this.btnRtSelectBtf = btnRtSelectBtf;
        this.cbRtManualBoot = cbRtManualBoot;
        this.rtLogScroll = rtLogScroll;
        this.rtProgress = rtProgress;
        this.tvRtLog = tvRtLog;
        this.tvRtMon1 = tvRtMon1;
        this.tvRtMon2 = tvRtMon2;
        this.tvRtTitle = tvRtTitle;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityRt950FlashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, only supplies layout parameters during inflation, and attachment is
     * done separately below. A null parent with attachToParent true throws a NullPointerException
     * at addView.
     */
    public static ActivityRt950FlashBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the returned View is the new root
        // itself rather than the parent, which is the view bind needs.
        View root = inflater.inflate(ResourceIds.layout.activity_rt950_flash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRt950FlashBinding bind(View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the ID of the
        // lookup that failed.
        int id;
        missingId: {
            // Each ID is stored in id before its lookup, so reordering these steps changes which
            // name is reported when several views are missing. For example, if both btnDumpLoad
            // and btnDumpSave are absent, the break happens at the first check and the message
            // names btnDumpLoad.
            id = ResourceIds.id.btnDumpLoad;
            Button btnDumpLoad = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnDumpLoad == null) {
                break missingId;
            }

            id = ResourceIds.id.btnDumpSave;
            Button btnDumpSave = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnDumpSave == null) {
                break missingId;
            }

            id = ResourceIds.id.btnFwBj9000;
            MaterialButton btnFwBj9000 = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnFwBj9000 == null) {
                break missingId;
            }

            id = ResourceIds.id.btnFwRt950;
            MaterialButton btnFwRt950 = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnFwRt950 == null) {
                break missingId;
            }

            id = ResourceIds.id.btnRtFlash;
            MaterialButton btnRtFlash = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnRtFlash == null) {
                break missingId;
            }

            id = ResourceIds.id.btnRtFlashBack;
            Button btnRtFlashBack = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnRtFlashBack == null) {
                break missingId;
            }

            id = ResourceIds.id.btnRtSelectBtf;
            MaterialButton btnRtSelectBtf = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnRtSelectBtf == null) {
                break missingId;
            }

            id = ResourceIds.id.cbRtManualBoot;
            CheckBox cbRtManualBoot = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (cbRtManualBoot == null) {
                break missingId;
            }

            id = ResourceIds.id.rtLogScroll;
            ScrollView rtLogScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (rtLogScroll == null) {
                break missingId;
            }

            id = ResourceIds.id.rtProgress;
            ProgressBar rtProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (rtProgress == null) {
                break missingId;
            }

            id = ResourceIds.id.tvRtLog;
            TextView tvRtLog = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRtLog == null) {
                break missingId;
            }

            id = ResourceIds.id.tvRtMon1;
            TextView tvRtMon1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRtMon1 == null) {
                break missingId;
            }

            id = ResourceIds.id.tvRtMon2;
            TextView tvRtMon2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRtMon2 == null) {
                break missingId;
            }

            id = ResourceIds.id.tvRtTitle;
            TextView tvRtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRtTitle == null) {
                break missingId;
            }

            return new ActivityRt950FlashBinding((LinearLayout) rootView, btnDumpLoad, btnDumpSave,
                    btnFwBj9000, btnFwRt950, btnRtFlash, btnRtFlashBack, btnRtSelectBtf,
                    cbRtManualBoot, rtLogScroll, rtProgress, tvRtLog, tvRtMon1, tvRtMon2,
                    tvRtTitle);
        }
        // Reached only through a break, when id is the first lookup that returned null.
        // getResourceName turns it into the full package:type/entry name, and it throws
        // Resources.NotFoundException if the ID is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
