/*
 * Forwards a click to one of two InfoActivity handlers along with a boolean fixed at construction.
 */
package com.dorranex;

import android.view.View;

public final class InfoBooleanClickListener implements View.OnClickListener {
   // Selects which handler onClick dispatches to
   public final int kind;
   public final InfoActivity activity;
   public final boolean flag;

   public InfoBooleanClickListener(InfoActivity activity, boolean flag, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.flag = flag;
   }

   @Override
   public final void onClick(View view) {
      // kind 0 calls onSu75ManualClick and any other value onKa52mManualClick; since flag is final,
      // an instance always passes the same value, and a different flag needs a new instance.
      switch (this.kind) {
         case 0:
            InfoActivity.onSu75ManualClick(this.activity, this.flag, view);
            break;
         default:
            InfoActivity.onKa52mManualClick(this.activity, this.flag, view);
      }

   }
}
