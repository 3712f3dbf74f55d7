/*
 * Gives typed access to the twenty-one child views of the hierarchy built from
 * ResourceIds.layout.activity_splash, whose root is a ScrollView. Control runs from either inflate
 * overload into bind, or straight into bind when the caller already holds the inflated root. bind
 * resolves every child by ID in one fixed order. It either constructs the binding with all
 * references filled or throws, naming the first missing ID. The fields are final and set once, so
 * the binding never changes after creation; only the views' own state does.
 */
package com.dorranex.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.dorranex.ResourceIds;

/**
 * The constructor is private and only bind calls it, so every instance carries non-null references
 * in all its fields.
 */
public final class ActivitySplashBinding {
    /**
     * bind casts the root to ScrollView, so the layout's top element must be a ScrollView or a
     * subclass. Otherwise bind throws ClassCastException, and only after all children have been
     * found.
     */
    private final ScrollView rootView;
    public final Button btnBootPic;
    /**
     * Typed as MaterialButton, so the view with this ID must be a MaterialButton in the layout.
     * Fields typed as Button accept a MaterialButton as well, since it extends Button, but not the
     * reverse.
     */
    public final MaterialButton btnClose;
    public final Button btnFreqMap;
    public final Button btnInfo;
    public final Button btnKaView;
    public final MaterialButton btnLang;
    public final Button btnMorse;
    public final Button btnRadioK5;
    public final Button btnRadioRt950;
    public final MaterialButton btnRotate;
    public final Button btnSql;
    public final Button btnSupportAuthor;
    public final Button btnTaskChannels;
    public final Button btnTaskFlash;
    public final MaterialButton btnTheme;
    public final TextView tvDeviceStatus;
    public final TextView tvDisclaimer;
    public final TextView tvMadeIn;
    public final TextView tvSupport;
    public final TextView tvVersion;
    public final TextView tvWarning;

    private ActivitySplashBinding(ScrollView rootView, Button btnBootPic,
            MaterialButton btnClose, Button btnFreqMap, Button btnInfo,
            Button btnKaView, MaterialButton btnLang, Button btnMorse,
            Button btnRadioK5, Button btnRadioRt950,
            MaterialButton btnRotate, Button btnSql,
            Button btnSupportAuthor, Button btnTaskChannels,
            Button btnTaskFlash, MaterialButton btnTheme,
            TextView tvDeviceStatus, TextView tvDisclaimer,
            TextView tvMadeIn, TextView tvSupport, TextView tvVersion,
            TextView tvWarning) {
        this.rootView = rootView;
        this.btnBootPic = btnBootPic;
        this.btnClose = btnClose;
        this.btnFreqMap = btnFreqMap;
        this.btnInfo = btnInfo;
        this.btnKaView = btnKaView;
        this.btnLang = btnLang;
        this.btnMorse = btnMorse;
        this.btnRadioK5 = btnRadioK5;
        this.btnRadioRt950 = btnRadioRt950;
        this.btnRotate = btnRotate;
        this.btnSql = btnSql;
        this.btnSupportAuthor = btnSupportAuthor;
        this.btnTaskChannels = btnTaskChannels;
        this.btnTaskFlash = btnTaskFlash;
        this.btnTheme = btnTheme;
        this.tvDeviceStatus = tvDeviceStatus;
        this.tvDisclaimer = tvDisclaimer;
        this.tvMadeIn = tvMadeIn;
        this.tvSupport = tvSupport;
        this.tvVersion = tvVersion;
        this.tvWarning = tvWarning;
    }

    /**
     * Returns the same root object that was passed to bind. This is the view the caller must place
     * on screen when inflating without a parent.
     */
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the caller must place getRoot() into a
     * container or window itself.
     */
    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.layout.activity_splash, parent, false);
        // Attachment is done here by hand rather than by the inflater. parent must be non-null
        // whenever attachToParent is true, or addView throws NullPointerException. Because this
        // runs before bind, a failed bind still leaves the new root inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Can be used directly on a root inflated elsewhere, as long as that root is a ScrollView
     * holding all twenty-one IDs.
     */
    public static ActivitySplashBinding bind(View rootView) {
        int id;
        // The label lets every failed check leave with a single break and share the one error path
        // after the block.
        missingId: {
            // id is reassigned before each lookup so that after a break it names the view that
            // failed. For example, if all checks through btnMorse pass and btnRadioK5 is absent,
            // the break leaves id equal to ResourceIds.id.btnRadioK5, and the lookups from
            // btnRadioRt950 onward never run.
            id = ResourceIds.id.btnBootPic;
            Button btnBootPic = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnBootPic == null) {
                break missingId;
            }

            id = ResourceIds.id.btnClose;
            MaterialButton btnClose = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = ResourceIds.id.btnFreqMap;
            Button btnFreqMap = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnFreqMap == null) {
                break missingId;
            }

            id = ResourceIds.id.btnInfo;
            Button btnInfo = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnInfo == null) {
                break missingId;
            }

            id = ResourceIds.id.btnKaView;
            Button btnKaView = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnKaView == null) {
                break missingId;
            }

            id = ResourceIds.id.btnLang;
            MaterialButton btnLang = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnLang == null) {
                break missingId;
            }

            id = ResourceIds.id.btnMorse;
            Button btnMorse = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnMorse == null) {
                break missingId;
            }

            id = ResourceIds.id.btnRadioK5;
            Button btnRadioK5 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnRadioK5 == null) {
                break missingId;
            }

            id = ResourceIds.id.btnRadioRt950;
            Button btnRadioRt950 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnRadioRt950 == null) {
                break missingId;
            }

            id = ResourceIds.id.btnRotate;
            MaterialButton btnRotate = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnRotate == null) {
                break missingId;
            }

            id = ResourceIds.id.btnSql;
            Button btnSql = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnSql == null) {
                break missingId;
            }

            id = ResourceIds.id.btnSupportAuthor;
            Button btnSupportAuthor = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnSupportAuthor == null) {
                break missingId;
            }

            id = ResourceIds.id.btnTaskChannels;
            Button btnTaskChannels = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnTaskChannels == null) {
                break missingId;
            }

            id = ResourceIds.id.btnTaskFlash;
            Button btnTaskFlash = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnTaskFlash == null) {
                break missingId;
            }

            id = ResourceIds.id.btnTheme;
            MaterialButton btnTheme = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnTheme == null) {
                break missingId;
            }

            id = ResourceIds.id.tvDeviceStatus;
            TextView tvDeviceStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceStatus == null) {
                break missingId;
            }

            id = ResourceIds.id.tvDisclaimer;
            TextView tvDisclaimer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDisclaimer == null) {
                break missingId;
            }

            id = ResourceIds.id.tvMadeIn;
            TextView tvMadeIn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMadeIn == null) {
                break missingId;
            }

            id = ResourceIds.id.tvSupport;
            TextView tvSupport = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSupport == null) {
                break missingId;
            }

            id = ResourceIds.id.tvVersion;
            TextView tvVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            id = ResourceIds.id.tvWarning;
            TextView tvWarning = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvWarning == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups returned non-null. Argument order must
            // match the constructor's parameter order, because many adjacent parameters share a
            // type and a swap would still compile.
            return new ActivitySplashBinding((ScrollView) rootView, btnBootPic, btnClose,
                    btnFreqMap, btnInfo, btnKaView, btnLang, btnMorse, btnRadioK5, btnRadioRt950,
                    btnRotate, btnSql, btnSupportAuthor, btnTaskChannels, btnTaskFlash, btnTheme,
                    tvDeviceStatus, tvDisclaimer, tvMadeIn, tvSupport, tvVersion, tvWarning);
        }
        // The resource name, not the raw integer, goes into the message, so the exception shows
        // which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so callers of inflate or bind get either a complete
        // binding or an exception, never a partly filled object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
