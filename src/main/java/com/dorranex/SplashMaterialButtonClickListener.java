/*
 * Forwards a click to one of two SplashActivity handlers, passing the captured MaterialButton as
 * well as the clicked view.
 */
package com.dorranex;

import android.view.View;

import com.google.android.material.button.MaterialButton;

public final class SplashMaterialButtonClickListener implements View.OnClickListener {
   // Selects which handler onClick dispatches to
   public final int kind;
   public final SplashActivity activity;
   public final MaterialButton button;

   public SplashMaterialButtonClickListener(SplashActivity activity, MaterialButton button, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.button = button;
   }

   @Override
   public final void onClick(View view) {
      // kind 0 calls onThemeClick and every other value onRotateClick;
      // the stored button and the clicked view are separate arguments and need not be the same
      // view.
      switch (this.kind) {
         case 0:
            SplashActivity.onThemeClick(this.activity, this.button, view);
            break;
         default:
            SplashActivity.onRotateClick(this.activity, this.button, view);
      }

   }
}
