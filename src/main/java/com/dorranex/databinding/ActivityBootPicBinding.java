/*
 * Holds direct references to the views of the boot-picture screen layout. inflate builds the view
 * tree, and bind looks up each required child by id. bind either returns a binding holding all of
 * them or throws, naming the first id that was missing. The root is cast to LinearLayout, so the
 * layout's top element must be one.
 */
package com.dorranex.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorranex.ResourceIds;

public final class ActivityBootPicBinding {
    private final LinearLayout rootView;
    public final Button btnBpBack;
    public final Button btnBpOpen;
    public final Button btnBpWrite;
    public final ImageView ivBpPreview;
    public final TextView tvBpStatus;

    private ActivityBootPicBinding(LinearLayout rootView, Button btnBpBack,
                                   Button btnBpOpen, Button btnBpWrite, ImageView ivBpPreview,
                                   TextView tvBpStatus) {
        this.rootView = rootView;
        this.btnBpBack = btnBpBack;
        this.btnBpOpen = btnBpOpen;
        this.btnBpWrite = btnBpWrite;
        this.ivBpPreview = ivBpPreview;
        this.tvBpStatus = tvBpStatus;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBootPicBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBootPicBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false even when attaching, because attaching here would make inflate
        // return the parent instead of the new root. The parent is still passed so the root gets
        // its layout parameters, and the root is added by hand below.
        View root = inflater.inflate(ResourceIds.layout.activity_boot_pic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBootPicBinding bind(View rootView) {
        // Views are checked in a fixed order, and id always holds the one being looked up, so when
        // any lookup comes back null the throw below reports exactly that id.
        int id = ResourceIds.id.btnBpBack;
        Button btnBpBack = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnBpBack != null) {
            id = ResourceIds.id.btnBpOpen;
            Button btnBpOpen = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnBpOpen != null) {
                id = ResourceIds.id.btnBpWrite;
                Button btnBpWrite = (Button) ViewBindings.findChildViewById(rootView, id);
                if (btnBpWrite != null) {
                    id = ResourceIds.id.ivBpPreview;
                    ImageView ivBpPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivBpPreview != null) {
                        id = ResourceIds.id.tvBpStatus;
                        TextView tvBpStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvBpStatus != null) {
                            return new ActivityBootPicBinding((LinearLayout) rootView,
                                    btnBpBack, btnBpOpen, btnBpWrite, ivBpPreview, tvBpStatus);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
