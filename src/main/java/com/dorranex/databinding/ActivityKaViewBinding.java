/*
 * Wraps the activity_ka_view layout in an object whose final fields hold each required child view,
 * so callers reach the keypad buttons, the KaLcdView and the status TextView without looking them
 * up again. Callers either use inflate, which builds the view tree and passes it to bind, or call
 * bind directly on a tree that already exists. bind resolves the ids in a fixed order and stops at
 * the first null result by throwing through missing. Because of this, every instance has all of
 * its fields set. The root must be a LinearLayout, because bind casts it to that type before
 * building the object.
 */
package com.dorranex.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorranex.KaLcdView;
import com.dorranex.ResourceIds;

public final class ActivityKaViewBinding {
    /**
     * This is the same object that bind received. getRoot and getRootLayout both return it, each
     * with a different static type.
     */
    @NonNull private final LinearLayout rootView;

    /**
     * These fields are set only once, in the constructor. bind never reaches the constructor while
     * any lookup is null, so none of these fields is ever null.
     */
    public final Button btnGrid, btnK0, btnK1, btnK2, btnK3, btnK4, btnK5, btnK6,
            btnK7, btnK8, btnK9, btnKDown, btnKExit, btnKFn1, btnKFn2, btnKHash,
            btnKMenu, btnKPtt, btnKStar, btnKUp, btnKaConnect, btnKaViewBack, btnScreenshot;
    public final KaLcdView kaLcdView;
    public final TextView tvKaViewStatus;

    /**
     * The constructor is private, so every instance has passed the null checks in bind. Every
     * Button parameter has the same type, so swapping two arguments at the call site would compile
     * without error and silently bind the wrong button.
     */
    private ActivityKaViewBinding(@NonNull LinearLayout rootView,
            Button btnGrid, Button btnK0, Button btnK1, Button btnK2, Button btnK3,
            Button btnK4, Button btnK5, Button btnK6, Button btnK7, Button btnK8, Button btnK9,
            Button btnKDown, Button btnKExit, Button btnKFn1, Button btnKFn2, Button btnKHash,
            Button btnKMenu, Button btnKPtt, Button btnKStar, Button btnKUp, Button btnKaConnect,
            Button btnKaViewBack, Button btnScreenshot, KaLcdView kaLcdView, TextView tvKaViewStatus) {
        this.rootView = rootView;
        this.btnGrid = btnGrid; this.btnK0 = btnK0; this.btnK1 = btnK1; this.btnK2 = btnK2;
        this.btnK3 = btnK3; this.btnK4 = btnK4; this.btnK5 = btnK5; this.btnK6 = btnK6;
        this.btnK7 = btnK7; this.btnK8 = btnK8; this.btnK9 = btnK9; this.btnKDown = btnKDown;
        this.btnKExit = btnKExit; this.btnKFn1 = btnKFn1; this.btnKFn2 = btnKFn2;
        this.btnKHash = btnKHash; this.btnKMenu = btnKMenu; this.btnKPtt = btnKPtt;
        this.btnKStar = btnKStar; this.btnKUp = btnKUp; this.btnKaConnect = btnKaConnect;
        this.btnKaViewBack = btnKaViewBack; this.btnScreenshot = btnScreenshot;
        this.kaLcdView = kaLcdView; this.tvKaViewStatus = tvKaViewStatus;
    }

    @NonNull
    public LinearLayout getRootLayout() { return rootView; }

    /**
     * This returns the same object as getRootLayout, widened to View for callers that only need a
     * View.
     */
    @NonNull
    public View getRoot() { return rootView; }

    /**
     * This passes no parent and no attaching. With a null parent the inflater has nothing to build
     * layout params from, so the layout_ attributes on the root element are dropped.
     */
    @NonNull
    public static ActivityKaViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityKaViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout's own root and not
        // the parent, which is what bind needs. The parent is still passed so that the root gets
        // layout params that suit it.
        View root = inflater.inflate(ResourceIds.layout.activity_ka_view, parent, false);
        // If attachToParent is true, the parent must be non-null; with a null parent this call
        // throws a NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityKaViewBinding bind(@NonNull View view) {
        // The variable id is reused at each step, so that a failed check passes missing the id
        // that was just looked up. For example, if btnK3 is absent, the lookups for btnGrid,
        // btnK0, btnK1 and btnK2 succeed, and missing then receives ResourceIds.id.btnK3.
        int id = ResourceIds.id.btnGrid;
        // The cast comes before the null check. A null result passes the cast, but a non-null view
        // of another class throws ClassCastException here, not the missing-view error.
        Button btnGrid = (Button) ViewBindings.findChildViewById(view, id);
        if (btnGrid == null) return missing(view, id);
        id = ResourceIds.id.btnK0;
        Button btnK0 = (Button) ViewBindings.findChildViewById(view, id);
        if (btnK0 == null) return missing(view, id);
        id = ResourceIds.id.btnK1;
        Button btnK1 = (Button) ViewBindings.findChildViewById(view, id);
        if (btnK1 == null) return missing(view, id);
        id = ResourceIds.id.btnK2;
        Button btnK2 = (Button) ViewBindings.findChildViewById(view, id);
        if (btnK2 == null) return missing(view, id);
        id = ResourceIds.id.btnK3;
        Button btnK3 = (Button) ViewBindings.findChildViewById(view, id);
        if (btnK3 == null) return missing(view, id);
        id = ResourceIds.id.btnK4;
        Button btnK4 = (Button) ViewBindings.findChildViewById(view, id);
        if (btnK4 == null) return missing(view, id);
        id = ResourceIds.id.btnK5;
        Button btnK5 = (Button) ViewBindings.findChildViewById(view, id);
        if (btnK5 == null) return missing(view, id);
        id = ResourceIds.id.btnK6;
        Button btnK6 = (Button) ViewBindings.findChildViewById(view, id);
        if (btnK6 == null) return missing(view, id);
        id = ResourceIds.id.btnK7;
        Button btnK7 = (Button) ViewBindings.findChildViewById(view, id);
        if (btnK7 == null) return missing(view, id);
        id = ResourceIds.id.btnK8;
        Button btnK8 = (Button) ViewBindings.findChildViewById(view, id);
        if (btnK8 == null) return missing(view, id);
        id = ResourceIds.id.btnK9;
        Button btnK9 = (Button) ViewBindings.findChildViewById(view, id);
        if (btnK9 == null) return missing(view, id);
        id = ResourceIds.id.btnKDown;
        Button btnKDown = (Button) ViewBindings.findChildViewById(view, id);
        if (btnKDown == null) return missing(view, id);
        id = ResourceIds.id.btnKExit;
        Button btnKExit = (Button) ViewBindings.findChildViewById(view, id);
        if (btnKExit == null) return missing(view, id);
        id = ResourceIds.id.btnKFn1;
        Button btnKFn1 = (Button) ViewBindings.findChildViewById(view, id);
        if (btnKFn1 == null) return missing(view, id);
        id = ResourceIds.id.btnKFn2;
        Button btnKFn2 = (Button) ViewBindings.findChildViewById(view, id);
        if (btnKFn2 == null) return missing(view, id);
        id = ResourceIds.id.btnKHash;
        Button btnKHash = (Button) ViewBindings.findChildViewById(view, id);
        if (btnKHash == null) return missing(view, id);
        id = ResourceIds.id.btnKMenu;
        Button btnKMenu = (Button) ViewBindings.findChildViewById(view, id);
        if (btnKMenu == null) return missing(view, id);
        id = ResourceIds.id.btnKPtt;
        Button btnKPtt = (Button) ViewBindings.findChildViewById(view, id);
        if (btnKPtt == null) return missing(view, id);
        id = ResourceIds.id.btnKStar;
        Button btnKStar = (Button) ViewBindings.findChildViewById(view, id);
        if (btnKStar == null) return missing(view, id);
        id = ResourceIds.id.btnKUp;
        Button btnKUp = (Button) ViewBindings.findChildViewById(view, id);
        if (btnKUp == null) return missing(view, id);
        id = ResourceIds.id.btnKaConnect;
        Button btnKaConnect = (Button) ViewBindings.findChildViewById(view, id);
        if (btnKaConnect == null) return missing(view, id);
        id = ResourceIds.id.btnKaViewBack;
        Button btnKaViewBack = (Button) ViewBindings.findChildViewById(view, id);
        if (btnKaViewBack == null) return missing(view, id);
        id = ResourceIds.id.btnScreenshot;
        Button btnScreenshot = (Button) ViewBindings.findChildViewById(view, id);
        if (btnScreenshot == null) return missing(view, id);
        id = ResourceIds.id.kaLcdView;
        // Here the view is cast to the app's own KaLcdView class, so the layout must declare that
        // class, or a subclass of it, for this id.
        KaLcdView kaLcdView = (KaLcdView) ViewBindings.findChildViewById(view, id);
        if (kaLcdView == null) return missing(view, id);
        id = ResourceIds.id.tvKaViewStatus;
        TextView tvKaViewStatus = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvKaViewStatus == null) return missing(view, id);
        // The root is cast only after all 25 child checks have passed. A root of any other
        // ViewGroup type therefore fails here with ClassCastException.
        return new ActivityKaViewBinding((LinearLayout) view, btnGrid, btnK0, btnK1, btnK2,
                btnK3, btnK4, btnK5, btnK6, btnK7, btnK8, btnK9, btnKDown, btnKExit,
                btnKFn1, btnKFn2, btnKHash, btnKMenu, btnKPtt, btnKStar, btnKUp,
                btnKaConnect, btnKaViewBack, btnScreenshot, kaLcdView, tvKaViewStatus);
    }

    /**
     * The return type exists only so that bind can write return missing(...). This method never
     * returns and always throws. getResourceName turns the numeric id into its full
     * package:type/entry name for the message, and it would itself throw
     * Resources.NotFoundException for an id unknown to these resources.
     */
    private static ActivityKaViewBinding missing(View view, int id) {
        String r = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(r));
    }
}
