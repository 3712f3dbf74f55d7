/*
 * Gives typed access to the instruction screen's back button, header row and WebView. inflate
 * builds the activity_instruction tree, and bind fetches the three children by id. bind returns
 * the binding only when all three exist and otherwise throws with the missing id's name.
 */
package com.dorranex.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorranex.ResourceIds;

public final class ActivityInstructionBinding {
    private final LinearLayout rootView;
    public final Button btnInstrBack;
    public final LinearLayout instrHeader;
    public final WebView webViewInstruction;

    private ActivityInstructionBinding(LinearLayout rootView, Button btnInstrBack,
                                       LinearLayout instrHeader, WebView webViewInstruction) {
        this.rootView = rootView;
        this.btnInstrBack = btnInstrBack;
        this.instrHeader = instrHeader;
        this.webViewInstruction = webViewInstruction;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityInstructionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityInstructionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the returned view the layout root, which bind
        // requires; the parent, if any, only supplies layout parameters until addView attaches the
        // root.
        View root = inflater.inflate(ResourceIds.layout.activity_instruction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityInstructionBinding bind(View rootView) {
        // Lookups run back button, header, WebView; the first one to come back null leaves its id
        // in id for the message.
        int id = ResourceIds.id.btnInstrBack;
        Button btnInstrBack = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnInstrBack != null) {
            id = ResourceIds.id.instrHeader;
            LinearLayout instrHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (instrHeader != null) {
                id = ResourceIds.id.webViewInstruction;
                WebView webViewInstruction = (WebView) ViewBindings.findChildViewById(rootView, id);
                if (webViewInstruction != null) {
                    // The root is cast to LinearLayout here, so the layout's top element must be
                    // one.
                    return new ActivityInstructionBinding((LinearLayout) rootView, btnInstrBack,
                            instrHeader, webViewInstruction);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
