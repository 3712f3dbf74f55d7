/*
 * Forwards a click on a KaViewActivity view to one of three static handlers chosen by kind.
 */
package com.dorranex;

import android.view.View;

public final class KaViewClickListener implements View.OnClickListener {
   // Selects which handler onClick dispatches to
   public final int kind;
   public final KaViewActivity activity;

   public KaViewClickListener(KaViewActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      // kinds 0 and 1 map to onBackClick and onConnectClick; 2 and any other value call
      // onScreenshotClick.
      switch (kind) {
         case 0:
            KaViewActivity.onBackClick(this.activity, view);
            break;
         case 1:
            KaViewActivity.onConnectClick(this.activity, view);
            break;
         default:
            KaViewActivity.onScreenshotClick(this.activity, view);
      }

   }
}
