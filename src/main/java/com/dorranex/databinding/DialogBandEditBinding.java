/*
 * Binds the views of the dialog_band_edit layout into one object, so callers reach each widget
 * through a typed field instead of repeated lookups. Either inflate overload creates the view tree
 * and hands its root to bind. bind looks up every child by resource id, throws on the first one
 * that is absent, and passes all of them with the root to the private constructor. The fields are
 * final and set once, so a binding always refers to the tree it was made from. Calling bind again
 * on an already inflated root gives a second binding over the same views.
 */
package com.dorranex.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorranex.ResourceIds;

public final class DialogBandEditBinding {
    /**
     * Held as LinearLayout because bind casts the root to that type; a layout whose root is
     * another class fails there with a ClassCastException.
     */
    private final LinearLayout rootView;
    /**
     * These widget fields are public and final, and none of them is null after bind returns, so
     * callers need no null checks.
     */
    public final Button btnDlgCancel, btnDlgClear, btnDlgSave;
    public final EditText etBandHi, etBandLo, etBandName;
    public final TextView lblBandHi, lblBandLo, lblBandMod, lblBandName, lblBandStep, tvBandTitle;
    public final Spinner spBandMode, spBandStep;

    /**
     * Passes a null parent and no attach, so the root comes back detached and any layout
     * parameters that depend on a parent are not resolved.
     */
    public static DialogBandEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the same object as getRootLayout, widened to View for callers that only need a plain
     * view.
     */
    public View getRoot() { return getRootLayout(); }

    public static DialogBandEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater for layout parameters, but attaching is always false
        // here, so the add below happens only on request and only once.
        View root = inflater.inflate(ResourceIds.layout.dialog_band_edit, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must be non-null, otherwise addView throws; the
            // root is attached before bind runs, so if bind then fails the root stays added.
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    /**
     * Private so that bind is the only way to build a binding, which keeps every field checked.
     */
    private DialogBandEditBinding(LinearLayout rootView, Button btnDlgCancel, Button btnDlgClear, Button btnDlgSave,
                                  EditText etBandHi, EditText etBandLo, EditText etBandName,
                                  TextView lblBandHi, TextView lblBandLo, TextView lblBandMod, TextView lblBandName,
                                  TextView lblBandStep, Spinner spBandMode, Spinner spBandStep, TextView tvBandTitle) {
        this.rootView = rootView;
        this.btnDlgCancel = btnDlgCancel; this.btnDlgClear = btnDlgClear; this.btnDlgSave = btnDlgSave;
        this.etBandHi = etBandHi; this.etBandLo = etBandLo; this.etBandName = etBandName;
        this.lblBandHi = lblBandHi; this.lblBandLo = lblBandLo; this.lblBandMod = lblBandMod;
        this.lblBandName = lblBandName; this.lblBandStep = lblBandStep; this.spBandMode = spBandMode;
        this.spBandStep = spBandStep; this.tvBandTitle = tvBandTitle;
    }

    /**
     * The lookup order sets which missing view is reported when several are absent: btnDlgCancel
     * is checked first and tvBandTitle last.
     */
    public static DialogBandEditBinding bind(View v) {
        int id;
        // The id variable is reused for each lookup, so the exception message always names the id
        // just tried, made readable by getResourceName.
        id = ResourceIds.id.btnDlgCancel;
        // A view that is found under the id but is of another widget type fails at this cast with
        // a ClassCastException, not with the missing-view message.
        Button btnDlgCancel = (Button) ViewBindings.findChildViewById(v, id);
        if (btnDlgCancel == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.btnDlgClear;
        Button btnDlgClear = (Button) ViewBindings.findChildViewById(v, id);
        if (btnDlgClear == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.btnDlgSave;
        Button btnDlgSave = (Button) ViewBindings.findChildViewById(v, id);
        if (btnDlgSave == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.etBandHi;
        EditText etBandHi = (EditText) ViewBindings.findChildViewById(v, id);
        if (etBandHi == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.etBandLo;
        EditText etBandLo = (EditText) ViewBindings.findChildViewById(v, id);
        if (etBandLo == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.etBandName;
        EditText etBandName = (EditText) ViewBindings.findChildViewById(v, id);
        if (etBandName == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.lblBandHi;
        TextView lblBandHi = (TextView) ViewBindings.findChildViewById(v, id);
        if (lblBandHi == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.lblBandLo;
        TextView lblBandLo = (TextView) ViewBindings.findChildViewById(v, id);
        if (lblBandLo == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.lblBandMod;
        TextView lblBandMod = (TextView) ViewBindings.findChildViewById(v, id);
        if (lblBandMod == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.lblBandName;
        TextView lblBandName = (TextView) ViewBindings.findChildViewById(v, id);
        if (lblBandName == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.lblBandStep;
        TextView lblBandStep = (TextView) ViewBindings.findChildViewById(v, id);
        if (lblBandStep == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spBandMode;
        Spinner spBandMode = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spBandMode == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spBandStep;
        Spinner spBandStep = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spBandStep == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.tvBandTitle;
        TextView tvBandTitle = (TextView) ViewBindings.findChildViewById(v, id);
        if (tvBandTitle == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        // Reached only when all fourteen lookups returned non-null; the root is cast only here,
        // after the children, so a wrong root type shows up only once every child was found.
        return new DialogBandEditBinding((LinearLayout) v, btnDlgCancel, btnDlgClear, btnDlgSave,
                etBandHi, etBandLo, etBandName, lblBandHi, lblBandLo, lblBandMod, lblBandName,
                lblBandStep, spBandMode, spBandStep, tvBandTitle);
    }
}
