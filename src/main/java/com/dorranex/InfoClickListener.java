/*
 * Forwards a click on an InfoActivity view to one of seven static handlers chosen by kind, passing
 * the activity and the clicked view.
 */
package com.dorranex;

import android.view.View;

public final class InfoClickListener implements View.OnClickListener {
   // Selects which handler onClick dispatches to
   public final int kind;
   public final InfoActivity activity;

   public InfoClickListener(InfoActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Kinds 0 to 5 map in order to the first through sixth handlers; 6 and any other value, for
      // example 10, fall to default and call onSeventhButtonClick.
      switch (this.kind) {
         case 0:
            InfoActivity.onFirstButtonClick(this.activity, view);
            break;
         case 1:
            InfoActivity.onSecondButtonClick(this.activity, view);
            break;
         case 2:
            InfoActivity.onThirdButtonClick(this.activity, view);
            break;
         case 3:
            InfoActivity.onFourthButtonClick(this.activity, view);
            break;
         case 4:
            InfoActivity.onFifthButtonClick(this.activity, view);
            break;
         case 5:
            InfoActivity.onSixthButtonClick(this.activity, view);
            break;
         default:
            InfoActivity.onSeventhButtonClick(this.activity, view);
      }

   }
}
