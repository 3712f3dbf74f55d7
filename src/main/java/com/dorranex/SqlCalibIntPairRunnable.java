/*
 * Defers a call with a SqlCalibActivity and two ints to one of two static runOnUi methods.
 */
package com.dorranex;

public final class SqlCalibIntPairRunnable implements Runnable {
   // Selects which handler run dispatches to
   public final int kind;
   public final SqlCalibActivity activity;
   public final int total;
   public final int done;

   public SqlCalibIntPairRunnable(SqlCalibActivity activity, int total, int done, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.total = total;
      this.done = done;
   }

   @Override
   public final void run() {
      // kind 0 goes to the calibration-read progress helper and any other value to the write one;
      // each receives total before done, matching the constructor's order.
      switch (this.kind) {
         case 0:
            ReadCalibProgress.Companion.updateProgress(this.activity, this.total, this.done);
            break;
         default:
            WriteRadioProgress.Companion.updateProgress(this.activity, this.total, this.done);
      }

   }
}
