/*
 * Forwards a click on a SqlCalibActivity view to one of ten static handlers, passing the activity
 * and the clicked view. Each instance is fixed to one handler by its final kind.
 */
package com.dorranex;

import android.view.View;

public final class SqlCalibClickListener implements View.OnClickListener {
   // Selects which handler onClick dispatches to
   public final int kind;
   public final SqlCalibActivity activity;

   public SqlCalibClickListener(SqlCalibActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Kinds 0 to 8 map in order to the first through ninth handlers; 9 and any value outside
      // that range, such as 15 or -1, fall to default and call onDbmClicked, so an
      // out-of-range kind still runs the tenth action without error.
      switch (this.kind) {
         case 0:
            SqlCalibActivity.onOpenClicked(this.activity, view);
            break;
         case 1:
            SqlCalibActivity.onReadClicked(this.activity, view);
            break;
         case 2:
            SqlCalibActivity.onWriteClicked(this.activity, view);
            break;
         case 3:
            SqlCalibActivity.onSaveFileClicked(this.activity, view);
            break;
         case 4:
            SqlCalibActivity.onRefreshClicked(this.activity, view);
            break;
         case 5:
            SqlCalibActivity.onVhfClicked(this.activity, view);
            break;
         case 6:
            SqlCalibActivity.onUhfClicked(this.activity, view);
            break;
         case 7:
            SqlCalibActivity.onSmClicked(this.activity, view);
            break;
         case 8:
            SqlCalibActivity.onPwrClicked(this.activity, view);
            break;
         default:
            SqlCalibActivity.onDbmClicked(this.activity, view);
      }

   }
}
