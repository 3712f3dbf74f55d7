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
      // Kinds 0 to 8 map in order to the first through ninth handlers; 9 and any value outside 0
      // to 8, such as 12 or -3, fall to default and call onTenthButtonClick.
      switch (this.kind) {
         case 0:
            SplashActivity.onFirstButtonClick(this.activity, view);
            break;
         case 1:
            SplashActivity.onSecondButtonClick(this.activity, view);
            break;
         case 2:
            SplashActivity.onThirdButtonClick(this.activity, view);
            break;
         case 3:
            SplashActivity.onFourthButtonClick(this.activity, view);
            break;
         case 4:
            SplashActivity.onFifthButtonClick(this.activity, view);
            break;
         case 5:
            SplashActivity.onSixthButtonClick(this.activity, view);
            break;
         case 6:
            SplashActivity.onSeventhButtonClick(this.activity, view);
            break;
         case 7:
            SplashActivity.onEighthButtonClick(this.activity, view);
            break;
         case 8:
            SplashActivity.onNinthButtonClick(this.activity, view);
            break;
         default:
            SplashActivity.onTenthButtonClick(this.activity, view);
      }

   }
}
