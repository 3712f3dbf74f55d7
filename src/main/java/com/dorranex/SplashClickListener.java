/*
 * Forwards a click on a SplashActivity view to one of ten static click handlers, choosing by kind
 * and passing the activity and the clicked view. Only kind differs between handlers, so the same
 * class can serve many buttons.
 */
package com.dorranex;

import android.view.View;

public final class SplashClickListener implements View.OnClickListener {
   // Selects which handler onClick dispatches to
   public final int kind;
   public final SplashActivity activity;

   public SplashClickListener(SplashActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Kinds 0 to 8 map in order to the handlers from onBootPicClick to onSupportAuthorClick; 9
      // and any value outside 0 to 8, such as 12 or -3, fall to default and call onTaskClick.
      switch (this.kind) {
         case 0:
            SplashActivity.onBootPicClick(this.activity, view);
            break;
         case 1:
            SplashActivity.onCloseClick(this.activity, view);
            break;
         case 2:
            SplashActivity.onFreqMapClick(this.activity, view);
            break;
         case 3:
            SplashActivity.onInfoClick(this.activity, view);
            break;
         case 4:
            SplashActivity.onKaViewClick(this.activity, view);
            break;
         case 5:
            SplashActivity.onLangClick(this.activity, view);
            break;
         case 6:
            SplashActivity.onMorseClick(this.activity, view);
            break;
         case 7:
            SplashActivity.onSqlClick(this.activity, view);
            break;
         case 8:
            SplashActivity.onSupportAuthorClick(this.activity, view);
            break;
         default:
            SplashActivity.onTaskClick(this.activity, view);
      }

   }
}
