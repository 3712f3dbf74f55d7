/*
 * Binds the info screen layout, which holds a back button, several text views and title and body
 * texts, to typed fields. inflate builds the tree from activity_info without attaching, adds the
 * root to parent by hand when asked, and passes it to bind. bind checks eleven ids one after
 * another and constructs the binding only if all are present; otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package com.dorranex.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorranex.ResourceIds;

public final class ActivityInfoBinding {
    private final LinearLayout rootView;
    /**
     * Several fields named btn are typed TextView, so the layout may use any TextView subclass
     * under those ids; only btnInfoBack is required to be a Button.
     */
    public final TextView btnFirmwareKa50;
    public final TextView btnFirmwareSu75;
    public final Button btnInfoBack;
    public final TextView btnMax;
    public final TextView btnRutube;
    public final TextView btnTg;
    public final TextView btnYoutube;
    public final TextView tvFirmwareDesc;
    public final TextView tvFirmwareTitle;
    public final TextView tvInfoText;
    public final TextView tvInfoTitle;

    /**
     * Private and called only from bind once all eleven views are found, so every public field of
     * a built binding is non-null.
     */
    private ActivityInfoBinding(LinearLayout rootView, TextView btnFirmwareKa50,
                                TextView btnFirmwareSu75, Button btnInfoBack, TextView btnMax,
                                TextView btnRutube, TextView btnTg, TextView btnYoutube,
                                TextView tvFirmwareDesc, TextView tvFirmwareTitle,
                                TextView tvInfoText, TextView tvInfoTitle) {
        this.rootView = rootView;
        this.btnFirmwareKa50 = btnFirmwareKa50;
        this.btnFirmwareSu75 = btnFirmwareSu75;
        this.btnInfoBack = btnInfoBack;
        this.btnMax = btnMax;
        this.btnRutube = btnRutube;
        this.btnTg = btnTg;
        this.btnYoutube = btnYoutube;
        this.tvFirmwareDesc = tvFirmwareDesc;
        this.tvFirmwareTitle = tvFirmwareTitle;
        this.tvInfoText = tvInfoText;
        this.tvInfoTitle = tvInfoTitle;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the XML root's layout parameters are dropped and nothing is
     * attached.
     */
    public static ActivityInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so inflate returns the new root instead of parent; when
        // attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(ResourceIds.layout.activity_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout. It is cast only when the binding is built, after all
     * lookups succeed, so a missing child is reported before a wrong root type would be.
     */
    public static ActivityInfoBinding bind(View rootView) {
        // id always holds the id most recently looked up, which is what the final throw reports.
        // For instance, if btnRutube is missing, the chain stops at the fifth lookup and the
        // message names btnRutube.
        int id = ResourceIds.id.btnFirmwareKa50;
        TextView btnFirmwareKa50 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnFirmwareKa50 != null) {
            id = ResourceIds.id.btnFirmwareSu75;
            TextView btnFirmwareSu75 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnFirmwareSu75 != null) {
                id = ResourceIds.id.btnInfoBack;
                Button btnInfoBack = (Button) ViewBindings.findChildViewById(rootView, id);
                if (btnInfoBack != null) {
                    id = ResourceIds.id.btnMax;
                    TextView btnMax = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (btnMax != null) {
                        id = ResourceIds.id.btnRutube;
                        TextView btnRutube = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (btnRutube != null) {
                            id = ResourceIds.id.btnTg;
                            TextView btnTg = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (btnTg != null) {
                                id = ResourceIds.id.btnYoutube;
                                TextView btnYoutube = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (btnYoutube != null) {
                                    id = ResourceIds.id.tvFirmwareDesc;
                                    TextView tvFirmwareDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvFirmwareDesc != null) {
                                        id = ResourceIds.id.tvFirmwareTitle;
                                        TextView tvFirmwareTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvFirmwareTitle != null) {
                                            id = ResourceIds.id.tvInfoText;
                                            TextView tvInfoText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvInfoText != null) {
                                                id = ResourceIds.id.tvInfoTitle;
                                                TextView tvInfoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvInfoTitle != null) {
                                                    // Argument order must match the constructor's, since
                                                    // most parameters are TextViews and a swap would
                                                    // compile but bind the wrong views.
                                                    return new ActivityInfoBinding((LinearLayout) rootView,
                                                            btnFirmwareKa50, btnFirmwareSu75, btnInfoBack,
                                                            btnMax, btnRutube, btnTg, btnYoutube,
                                                            tvFirmwareDesc, tvFirmwareTitle, tvInfoText,
                                                            tvInfoTitle);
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
        // Reached only after a failed lookup; the exception message is the fixed prefix followed
        // by the full resource name of id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
