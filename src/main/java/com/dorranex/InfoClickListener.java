/*
 * Forwards a click on an InfoActivity view to one of its static handlers chosen by kind, passing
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
      // Kinds 0 and 1 close the screen, 2 to 5 open the links; 6 and any other value, for example
      // 10, fall to default and close the screen too.
      switch (this.kind) {
         case 0:
            InfoActivity.onBackClick(this.activity, view);
            break;
         case 1:
            InfoActivity.onBackClick(this.activity, view);
            break;
         case 2:
            InfoActivity.onTgClick(this.activity, view);
            break;
         case 3:
            InfoActivity.onMaxClick(this.activity, view);
            break;
         case 4:
            InfoActivity.onYoutubeClick(this.activity, view);
            break;
         case 5:
            InfoActivity.onRutubeClick(this.activity, view);
            break;
         default:
            InfoActivity.onBackClick(this.activity, view);
      }

   }
}
