/*
 * Binds the hierarchy built from ResourceIds.layout.activity_sql_calib, whose root is a
 * LinearLayout, to fourteen typed fields: eleven buttons, a progress bar, a nested LinearLayout
 * and a status text. Inflation and binding are split. inflate creates the views, optionally
 * attaches them, and then always passes the root to bind, which does every lookup and builds the
 * object. After construction no field is reassigned.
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

import com.google.android.material.button.MaterialButton;
import com.dorranex.ResourceIds;

/**
 * Only bind creates instances, through the private constructor, so each field is set exactly once
 * with a checked view.
 */
public final class ActivitySqlCalibBinding {
    private final LinearLayout rootView;
    public final MaterialButton btnSqlBack;
    public final MaterialButton btnSqlDbm;
    public final Button btnSqlOpen;
    public final MaterialButton btnSqlPwr;
    public final Button btnSqlRead;
    public final MaterialButton btnSqlRefresh;
    public final Button btnSqlSaveFile;
    public final MaterialButton btnSqlSm;
    public final MaterialButton btnSqlUhf;
    public final MaterialButton btnSqlVhf;
    public final Button btnSqlWrite;
    public final ProgressBar sqlProgressBar;
    /**
     * A LinearLayout inside the root, separate from rootView; bind looks it up by ID and casts it
     * like any other child.
     */
    public final LinearLayout sqlTableContainer;
    public final TextView tvSqlStatus;

    /**
     * Assignment only, in parameter order. bind supplies views it has already checked, so no field
     * ends up null.
     */
    private ActivitySqlCalibBinding(LinearLayout rootView,
            MaterialButton btnSqlBack, MaterialButton btnSqlDbm,
            Button btnSqlOpen, MaterialButton btnSqlPwr,
            Button btnSqlRead, MaterialButton btnSqlRefresh,
            Button btnSqlSaveFile, MaterialButton btnSqlSm,
            MaterialButton btnSqlUhf, MaterialButton btnSqlVhf,
            Button btnSqlWrite, ProgressBar sqlProgressBar,
            LinearLayout sqlTableContainer, TextView tvSqlStatus) {
        this.rootView = rootView;
        this.btnSqlBack = btnSqlBack;
        this.btnSqlDbm = btnSqlDbm;
        this.btnSqlOpen = btnSqlOpen;
        this.btnSqlPwr = btnSqlPwr;
        this.btnSqlRead = btnSqlRead;
        this.btnSqlRefresh = btnSqlRefresh;
        this.btnSqlSaveFile = btnSqlSaveFile;
        this.btnSqlSm = btnSqlSm;
        this.btnSqlUhf = btnSqlUhf;
        this.btnSqlVhf = btnSqlVhf;
        this.btnSqlWrite = btnSqlWrite;
        this.sqlProgressBar = sqlProgressBar;
        this.sqlTableContainer = sqlTableContainer;
        this.tvSqlStatus = tvSqlStatus;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut that passes a null parent and false, so the result is detached and its root gets no
     * layout parameters from a parent.
     */
    public static ActivitySqlCalibBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySqlCalibBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The attach flag given to the inflater is always false. The parent, if any, is used only
        // to create layout parameters of its own type for the root.
        View root = inflater.inflate(ResourceIds.layout.activity_sql_calib, parent, false);
        if (attachToParent) {
            // parent must be non-null here; with attachToParent true and a null parent, this line
            // throws NullPointerException.
            parent.addView(root);
        }
        // Called with the new root in every case, attached or not, so both inflate overloads end
        // in the same checks.
        return bind(root);
    }

    /**
     * Each of the fourteen lookups follows one pattern: record the ID, find and cast the view,
     * then break on null. The first null stops the sequence.
     */
    public static ActivitySqlCalibBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.id.btnSqlBack;
            MaterialButton btnSqlBack = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnSqlBack == null) {
                break missingId;
            }

            id = ResourceIds.id.btnSqlDbm;
            MaterialButton btnSqlDbm = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnSqlDbm == null) {
                break missingId;
            }

            id = ResourceIds.id.btnSqlOpen;
            Button btnSqlOpen = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnSqlOpen == null) {
                break missingId;
            }

            id = ResourceIds.id.btnSqlPwr;
            MaterialButton btnSqlPwr = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnSqlPwr == null) {
                break missingId;
            }

            id = ResourceIds.id.btnSqlRead;
            Button btnSqlRead = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnSqlRead == null) {
                break missingId;
            }

            id = ResourceIds.id.btnSqlRefresh;
            MaterialButton btnSqlRefresh = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnSqlRefresh == null) {
                break missingId;
            }

            id = ResourceIds.id.btnSqlSaveFile;
            Button btnSqlSaveFile = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnSqlSaveFile == null) {
                break missingId;
            }

            id = ResourceIds.id.btnSqlSm;
            MaterialButton btnSqlSm = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnSqlSm == null) {
                break missingId;
            }

            id = ResourceIds.id.btnSqlUhf;
            MaterialButton btnSqlUhf = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnSqlUhf == null) {
                break missingId;
            }

            id = ResourceIds.id.btnSqlVhf;
            MaterialButton btnSqlVhf = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnSqlVhf == null) {
                break missingId;
            }

            id = ResourceIds.id.btnSqlWrite;
            Button btnSqlWrite = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnSqlWrite == null) {
                break missingId;
            }

            id = ResourceIds.id.sqlProgressBar;
            ProgressBar sqlProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (sqlProgressBar == null) {
                break missingId;
            }

            // If the view with this ID is some other ViewGroup, the cast throws ClassCastException
            // before the null check is reached.
            id = ResourceIds.id.sqlTableContainer;
            LinearLayout sqlTableContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (sqlTableContainer == null) {
                break missingId;
            }

            id = ResourceIds.id.tvSqlStatus;
            TextView tvSqlStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSqlStatus == null) {
                break missingId;
            }

            // The root is cast last, so an absent child is reported before a wrong root type would
            // be.
            return new ActivitySqlCalibBinding((LinearLayout) rootView, btnSqlBack, btnSqlDbm,
                    btnSqlOpen, btnSqlPwr, btnSqlRead, btnSqlRefresh, btnSqlSaveFile, btnSqlSm,
                    btnSqlUhf, btnSqlVhf, btnSqlWrite, sqlProgressBar, sqlTableContainer,
                    tvSqlStatus);
        }
        // For example, if btnSqlWrite is the first absent view, id was last set to
        // ResourceIds.id.btnSqlWrite and the message shows its full resource name. getResourceName
        // itself throws Resources.NotFoundException for an ID these resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
