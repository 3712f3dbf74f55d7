/*
 * Forwards a click to one of five static handlers on RT950FlashActivity, passing the stored
 * activity and the clicked view.
 */
package com.dorranex;

import android.view.View;

public final class RT950ButtonClickListener implements View.OnClickListener {
   // Selects which handler onClick dispatches to
   public final int kind;
   public final RT950FlashActivity activity;

   public RT950ButtonClickListener(RT950FlashActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      // Kinds 0 to 3 each map to their own handler in order; 4 and any other value, such as 7 or
      // -1, fall to default and reach onDumpLoadClick without error.
      switch (kind) {
         case 0:
            RT950FlashActivity.onBackClick(this.activity, view);
            break;
         case 1:
            RT950FlashActivity.onSelectBtfClick(this.activity, view);
            break;
         case 2:
            RT950FlashActivity.onFlashClick(this.activity, view);
            break;
         case 3:
            RT950FlashActivity.onDumpSaveClick(this.activity, view);
            break;
         default:
            RT950FlashActivity.onDumpLoadClick(this.activity, view);
      }

   }
}
