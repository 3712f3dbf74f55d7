/*
 * Defers a call with an RT950FlashActivity and a string to one of three static methods chosen by
 * kind.
 */
package com.dorranex;

public final class RT950StringRunnable implements Runnable {
   // Selects which handler run dispatches to
   public final int kind;
   public final RT950FlashActivity activity;
   public final String text;

   public RT950StringRunnable(RT950FlashActivity activity, String text, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.text = text;
   }

   @Override
   public final void run() {
      // kind 0 calls onDumpSaveText, 1 onDumpWriteText, and every other value logText; the
      // same text reaches each.
      switch (this.kind) {
         case 0:
            RT950FlashActivity.onDumpSaveText(this.activity, this.text);
            break;
         case 1:
            RT950FlashActivity.onDumpWriteText(this.activity, this.text);
            break;
         default:
            RT950FlashActivity.logText(this.activity, this.text);
      }

   }
}
