/*
 * Defers a call passing a SplashActivity and an int to one of two static handlers.
 */
package com.dorranex;

public final class SplashIntRunnable implements Runnable {
   // Selects which handler run dispatches to
   public final int kind;
   public final SplashActivity activity;
   public final int value;

   public SplashIntRunnable(SplashActivity activity, int value, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.value = value;
   }

   @Override
   public final void run() {
      // kind 0 calls restoreRadio and any other value restoreTask; value is passed as
      // stored, with no range check, so zero or negative values reach the handler unchanged.
      switch (this.kind) {
         case 0:
            SplashActivity.restoreRadio(this.activity, this.value);
            break;
         default:
            SplashActivity.restoreTask(this.activity, this.value);
      }

   }
}
