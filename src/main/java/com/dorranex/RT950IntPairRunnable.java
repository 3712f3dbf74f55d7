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
      int kind = this.kind;
      // kind 0 reaches the dumpWrite class and any other value the startFlash class; both receive
      // first then second, so swapping the constructor arguments swaps them at the handler.
      switch (kind) {
         case 0:
            int second = this.second;
            RT950FlashActivity.onDumpWriteProgress(this.activity, this.first, second);
            break;
         default:
            second = this.second;
            RT950FlashActivity.onFlashProgress(this.activity, this.first, second);
      }

   }
}
