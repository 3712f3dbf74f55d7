/*
 * Defers a call with a SqlCalibActivity and two ints to one of two static runOnUi methods.
 */
package com.dorranex;

public final class SqlCalibIntPairRunnable implements Runnable {
   // Selects which handler run dispatches to
   public final int kind;
   public final SqlCalibActivity activity;
   public final int first;
   public final int second;

   public SqlCalibIntPairRunnable(SqlCalibActivity activity, int first, int second, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      // kind 0 goes to the calibration-read progress helper and any other value to the write one;
      // each receives first before second, matching the constructor's order.
      switch (kind) {
         case 0:
            int second = this.second;
            ReadCalibProgress.Companion.updateProgress(this.activity, this.first, second);
            break;
         default:
            second = this.second;
            WriteRadioProgress.Companion.updateProgress(this.activity, this.first, second);
      }

   }
}
