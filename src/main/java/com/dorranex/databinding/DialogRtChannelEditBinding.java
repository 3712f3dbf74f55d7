/*
 * Binds the dialog_rt_channel_edit layout, rooted in a ScrollView, into an object that holds its
 * twelve named child widgets as final fields. The inflate overloads create the tree and pass its
 * root to bind. bind looks up each child by resource id in a fixed order, throws a
 * NullPointerException naming the first absent id, and passes all of them to the private
 * constructor. Every call returns a new binding over whatever root it was given.
 */
package com.dorranex.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorranex.ResourceIds;

public final class DialogRtChannelEditBinding {
    /**
     * Typed as ScrollView because bind casts the root to that class; any other root type fails
     * there.
     */
    private final ScrollView rootView;
    public final Button btnDlgCancel, btnDlgClear, btnDlgSave;
    public final EditText etRtName, etRtRx, etRtTx;
    public final Spinner spRtBw, spRtMod, spRtPwr, spRtRxTone, spRtTxTone;
    public final TextView tvRtEditTitle;

    /**
     * Null parent and no attach, so the root is returned detached and without layout parameters
     * from a parent.
     */
    public static DialogRtChannelEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the same object as getRootLayout, as a plain View.
     */
    public View getRoot() { return getRootLayout(); }

    public static DialogRtChannelEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false at inflation, so the branch below adds the root exactly once and
        // only when asked.
        View root = inflater.inflate(ResourceIds.layout.dialog_rt_channel_edit, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here, before any binding is done.
            parent.addView(root);
        }
        return bind(root);
    }

    public ScrollView getRootLayout() {
        return rootView;
    }

    /**
     * Arguments from bind are matched by position; the five Spinner parameters share a type, so
     * swapping two still compiles but binds the wrong widgets.
     */
    private DialogRtChannelEditBinding(ScrollView rootView, Button btnDlgCancel, Button btnDlgClear, Button btnDlgSave,
            EditText etRtName, EditText etRtRx, EditText etRtTx, Spinner spRtBw, Spinner spRtMod, Spinner spRtPwr,
            Spinner spRtRxTone, Spinner spRtTxTone, TextView tvRtEditTitle) {
        this.rootView = rootView;
        this.btnDlgCancel = btnDlgCancel; this.btnDlgClear = btnDlgClear; this.btnDlgSave = btnDlgSave;
        this.etRtName = etRtName; this.etRtRx = etRtRx; this.etRtTx = etRtTx;
        this.spRtBw = spRtBw; this.spRtMod = spRtMod; this.spRtPwr = spRtPwr;
        this.spRtRxTone = spRtRxTone; this.spRtTxTone = spRtTxTone; this.tvRtEditTitle = tvRtEditTitle;
    }

    /**
     * Lookups run from btnDlgCancel to tvRtEditTitle, so when several views are absent only the
     * first in this order is named in the exception.
     */
    public static DialogRtChannelEditBinding bind(View v) {
        int id;
        id = ResourceIds.id.btnDlgCancel;
        Button btnDlgCancel = (Button) ViewBindings.findChildViewById(v, id);
        // getResourceName gives the readable name of the id held at that moment, which is why id
        // is reassigned before each lookup.
        if (btnDlgCancel == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.btnDlgClear;
        Button btnDlgClear = (Button) ViewBindings.findChildViewById(v, id);
        if (btnDlgClear == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.btnDlgSave;
        Button btnDlgSave = (Button) ViewBindings.findChildViewById(v, id);
        if (btnDlgSave == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.etRtName;
        EditText etRtName = (EditText) ViewBindings.findChildViewById(v, id);
        if (etRtName == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.etRtRx;
        EditText etRtRx = (EditText) ViewBindings.findChildViewById(v, id);
        if (etRtRx == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.etRtTx;
        EditText etRtTx = (EditText) ViewBindings.findChildViewById(v, id);
        if (etRtTx == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spRtBw;
        // A view under this id that is not a Spinner fails at the cast with a ClassCastException,
        // not with the missing-view message.
        Spinner spRtBw = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spRtBw == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spRtMod;
        Spinner spRtMod = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spRtMod == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spRtPwr;
        Spinner spRtPwr = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spRtPwr == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spRtRxTone;
        Spinner spRtRxTone = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spRtRxTone == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.spRtTxTone;
        Spinner spRtTxTone = (Spinner) ViewBindings.findChildViewById(v, id);
        if (spRtTxTone == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        id = ResourceIds.id.tvRtEditTitle;
        TextView tvRtEditTitle = (TextView) ViewBindings.findChildViewById(v, id);
        if (tvRtEditTitle == null) throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
        // The root is cast to ScrollView only after every child was found, and no field of the
        // result is null.
        return new DialogRtChannelEditBinding((ScrollView) v, btnDlgCancel, btnDlgClear, btnDlgSave,
                etRtName, etRtRx, etRtTx, spRtBw, spRtMod, spRtPwr, spRtRxTone, spRtTxTone, tvRtEditTitle);
    }
}
