/*
 * Defers a call passing a KaViewActivity and an int to one of three static handlers chosen by
 * kind.
 */
package com.dorranex;

public final class KaViewIntRunnable implements Runnable {
   // Selects which handler run dispatches to
   public final int kind;
   public final KaViewActivity activity;
   public final int value;

   public KaViewIntRunnable(KaViewActivity activity, int value, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.value = value;
   }

   @Override
   public final void run() {
      KaViewActivity activity;
      int value;
      // kind 0 calls showLongKeySent, 1 sendShortKey, and 2 or any other value
      // showShortKeySent; value is passed unchanged, so any range checking is left to the handler.
      switch (this.kind) {
         case 0:
            activity = this.activity;
            value = this.value;
            KaViewActivity.showLongKeySent(activity, value);
            break;
         case 1:
            activity = this.activity;
            value = this.value;
            KaViewActivity.sendShortKey(activity, value);
            break;
         default:
            activity = this.activity;
            value = this.value;
            KaViewActivity.showShortKeySent(activity, value);
      }

   }
}
