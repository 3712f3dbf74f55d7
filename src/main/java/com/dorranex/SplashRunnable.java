/*
 * Defers one of two static calls that take only a SplashActivity.
 */
package com.dorranex;

public final class SplashRunnable implements Runnable {
   // Selects which handler run dispatches to
   public final int kind;
   public final SplashActivity activity;

   public SplashRunnable(SplashActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void run() {
      // kind 0 calls SplashActivity.onStartUp; every other value calls onUsbChanged, the UI half of
      // the activity's usbReceiver.
      switch (this.kind) {
         case 0:
            SplashActivity.onStartUp(this.activity);
            break;
         default:
            SplashActivity.onUsbChanged(this.activity);
      }

   }
}
