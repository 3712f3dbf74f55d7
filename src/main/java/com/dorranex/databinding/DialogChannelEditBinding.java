/*
 * Binds the dialog_channel_edit layout, whose root is a ScrollView, into an object with one final
 * field per named child view. Either inflate overload creates the tree and passes its root to
 * bind. bind looks up twenty-nine children by resource id in a fixed order, throws a
 * NullPointerException naming the first id it cannot find, and hands the results to the private
 * constructor. Besides plain widgets it keeps two LinearLayout containers, layoutMonitor and
 * layoutTxBan, so callers reach those containers as well as the widgets. Nothing is cached between
 * calls, and each inflate or bind returns a new object.
 */
package com.dorranex.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorranex.ResourceIds;

public final class DialogChannelEditBinding {
    /**
     * Typed as ScrollView because bind casts the root to that class; if the layout's root element
     * changes to another class, that cast throws.
     */
    private final ScrollView rootView;
    /**
     * Every public field is final and non-null once bind returns.
     */
    public final Button btnDlgCancel, btnDlgClear, btnDlgSave;
    public final CheckBox cbTxBan;
    public final EditText etChFreq, etChName, etChOffset;
    /**
     * These containers are looked up by id like the other fields, so the layout must keep elements
     * with these ids and of type LinearLayout, or bind fails.
     */
    public final LinearLayout layoutMonitor, layoutTxBan;
    public final TextView lblDup, lblFreq, lblMod, lblName, lblOff2, lblPwr, lblStep, tvEditTitle;
    /**
     * Twelve spinners are bound, and the constructor takes them in this declared order. Adding one
     * means changing the declaration, the constructor parameters and the call in bind together.
     */
    public final Spinner spChBw, spChDup, spChMode, spChPower, spChScanList, spChStep, spMonitor,
            spRxCtcss, spRxDcs, spTxBan, spTxCtcss, spTxDcs;

    /**
     * No parent is passed, so the root comes back unattached and without layout parameters taken
     * from a parent.
     */
    public static DialogChannelEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the same ScrollView as getRootLayout, typed as View for code that only needs a plain
     * view.
     */
    public View getRoot() { return getRootLayout(); }

    public static DialogChannelEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, even when asked to, so the root is added exactly once, by
        // the branch below.
        View root = inflater.inflate(ResourceIds.layout.dialog_channel_edit, parent, false);
        if (attachToParent) {
            // Throws if parent is null while attachToParent is true; attaching happens before
            // bind, so if bind then throws, the root stays in the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    public ScrollView getRootLayout() {
        return rootView;
    }

    /**
     * The parameters must match the positional arguments passed from bind. Many share a type, so
     * swapping two Spinner or TextView arguments still compiles but binds the wrong widget.
     */
    private DialogChannelEditBinding(ScrollView rootView, Button btnDlgCancel, Button btnDlgClear, Button btnDlgSave,
            CheckBox cbTxBan, EditText etChFreq, EditText etChName, EditText etChOffset,
            LinearLayout layoutMonitor, LinearLayout layoutTxBan,
            TextView lblDup, TextView lblFreq, TextView lblMod, TextView lblName, TextView lblOff2,
            TextView lblPwr, TextView lblStep, Spinner spChBw, Spinner spChDup, Spinner spChMode,
            Spinner spChPower, Spinner spChScanList, Spinner spChStep, Spinner spMonitor,
            Spinner spRxCtcss, Spinner spRxDcs, Spinner spTxBan, Spinner spTxCtcss, Spinner spTxDcs,
            TextView tvEditTitle) {
        this.rootView = rootView;
        this.btnDlgCancel = btnDlgCancel; this.btnDlgClear = btnDlgClear; this.btnDlgSave = btnDlgSave;
        this.cbTxBan = cbTxBan;
        this.etChFreq = etChFreq; this.etChName = etChName; this.etChOffset = etChOffset;
        this.layoutMonitor = layoutMonitor; this.layoutTxBan = layoutTxBan;
        this.lblDup = lblDup; this.lblFreq = lblFreq; this.lblMod = lblMod; this.lblName = lblName;
        this.lblOff2 = lblOff2; this.lblPwr = lblPwr; this.lblStep = lblStep;
        this.spChBw = spChBw; this.spChDup = spChDup; this.spChMode = spChMode; this.spChPower = spChPower;
        this.spChScanList = spChScanList; this.spChStep = spChStep; this.spMonitor = spMonitor;
        this.spRxCtcss = spRxCtcss; this.spRxDcs = spRxDcs; this.spTxBan = spTxBan;
        this.spTxCtcss = spTxCtcss; this.spTxDcs = spTxDcs; this.tvEditTitle = tvEditTitle;
    }

    /**
     * Each lookup follows the same three steps: set id, find and cast the view, and throw if the
     * result is null.
     */
    public static DialogChannelEditBinding bind(View v) {
        int id;
        // Checks run from btnDlgCancel to tvEditTitle, so when several views are absent only the
        // first in this order is reported.
        id = ResourceIds.id.btnDlgCancel;
        Button btnDlgCancel = (Button) ViewBindings.findChildViewById(v, id);
        // getResourceName turns the numeric id into its readable name for the message; because id
        // is reassigned before every lookup, the name always matches the lookup that failed.
        if (btnDlgCancel == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.btnDlgClear;
        Button btnDlgClear = (Button) ViewBindings.findChildViewById(v, id);
        if (btnDlgClear == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.btnDlgSave;
        Button btnDlgSave = (Button) ViewBindings.findChildViewById(v, id);
        if (btnDlgSave == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.cbTxBan;
        // A view found under this id that is not a CheckBox fails at this cast with a
        // ClassCastException rather than the missing-view message.
        CheckBox cbTxBan = (CheckBox) ViewBindings.findChildViewById(v, id);
        if (cbTxBan == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.etChFreq;
        EditText etChFreq = (EditText) ViewBindings.findChildViewById(v, id);
        if (etChFreq == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.etChName;
        EditText etChName = (EditText) ViewBindings.findChildViewById(v, id);
        if (etChName == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.etChOffset;
        EditText etChOffset = (EditText) ViewBindings.findChildViewById(v, id);
        if (etChOffset == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.layoutMonitor;
        // The container is checked exactly like a widget: a null result stops the whole bind, and
        // a non-LinearLayout element under this id fails at the cast.
        LinearLayout layoutMonitor = (LinearLayout) ViewBindings.findChildViewById(v, id);
        if (layoutMonitor == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.layoutTxBan;
        LinearLayout layoutTxBan = (LinearLayout) ViewBindings.findChildViewById(v, id);
        if (layoutTxBan == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.lblDup;
        TextView lblDup = (TextView) ViewBindings.findChildViewById(v, id);
        if (lblDup == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.lblFreq;
        TextView lblFreq = (TextView) ViewBindings.findChildViewById(v, id);
        if (lblFreq == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.lblMod;
        TextView lblMod = (TextView) ViewBindings.findChildViewById(v, id);
        if (lblMod == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.lblName;
        TextView lblName = (TextView) ViewBindings.findChildViewById(v, id);
        if (lblName == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.lblOff2;
        TextView lblOff2 = (TextView) ViewBindings.findChildViewById(v, id);
        if (lblOff2 == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.lblPwr;
        TextView lblPwr = (TextView) ViewBindings.findChildViewById(v, id);
        if (lblPwr == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.lblStep;
        TextView lblStep = (TextView) ViewBindings.findChildViewById(v, id);
        if (lblStep == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        // From here the twelve spinner ids are looked up in turn; each one must resolve to a
        // Spinner.
        id = ResourceIds.id.spChBw;
        Spinner spChBw = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spChBw == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spChDup;
        Spinner spChDup = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spChDup == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spChMode;
        Spinner spChMode = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spChMode == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spChPower;
        Spinner spChPower = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spChPower == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spChScanList;
        Spinner spChScanList = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spChScanList == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spChStep;
        Spinner spChStep = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spChStep == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spMonitor;
        Spinner spMonitor = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spMonitor == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spRxCtcss;
        Spinner spRxCtcss = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spRxCtcss == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spRxDcs;
        Spinner spRxDcs = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spRxDcs == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spTxBan;
        Spinner spTxBan = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spTxBan == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spTxCtcss;
        Spinner spTxCtcss = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spTxCtcss == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spTxDcs;
        Spinner spTxDcs = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spTxDcs == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.tvEditTitle;
        TextView tvEditTitle = (TextView) ViewBindings.findChildViewById(v, id);
        if (tvEditTitle == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        // Reached only after all twenty-nine lookups succeed; the root is cast to ScrollView only
        // here, so a wrong root type is reported only after every child was found.
        return new DialogChannelEditBinding((ScrollView) v, btnDlgCancel, btnDlgClear, btnDlgSave,
                cbTxBan, etChFreq, etChName, etChOffset, layoutMonitor, layoutTxBan,
                lblDup, lblFreq, lblMod, lblName, lblOff2, lblPwr, lblStep,
                spChBw, spChDup, spChMode, spChPower, spChScanList, spChStep, spMonitor,
                spRxCtcss, spRxDcs, spTxBan, spTxCtcss, spTxDcs, tvEditTitle);
    }
}
