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
      // kind 0 goes to the doReadCalib class and any other value to the doWriteRadio class; each
      // receives first before second, matching the constructor's order.
      switch (kind) {
         case 0:
            int second = this.second;
            SqlCalibActivity$doReadCalib$1$data$1$2.runOnUi(this.activity, this.first, second);
            break;
         default:
            second = this.second;
            SqlCalibActivity$doWriteRadio$1$1$1.runOnUi(this.activity, this.first, second);
      }

   }
}
