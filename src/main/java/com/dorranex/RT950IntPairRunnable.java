/*
 * Defers a call passing an RT950FlashActivity and two ints to one of two static runOnUi methods.
 */
package com.dorranex;

public final class RT950IntPairRunnable implements Runnable {
   // Selects which handler run dispatches to
   public final int kind;
   public final RT950FlashActivity activity;
   public final int first;
   public final int second;

   public RT950IntPairRunnable(RT950FlashActivity activity, int first, int second, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void run() {
      // kind 0 reaches onDumpWriteProgress and any other value onFlashProgress; both receive
      // first then second, so swapping the constructor arguments swaps them at the handler.
      switch (this.kind) {
         case 0:
            RT950FlashActivity.onDumpWriteProgress(this.activity, this.first, this.second);
            break;
         default:
            RT950FlashActivity.onFlashProgress(this.activity, this.first, this.second);
      }

   }
}
