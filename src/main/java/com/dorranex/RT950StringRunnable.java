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
      RT950FlashActivity activity;
      // kind 0 calls the dumpSave runOnUi, 1 the dumpWrite runOnUi, and every other value
      // onTextTask on the activity itself; the same text reaches each.
      switch (this.kind) {
         case 0:
            activity = this.activity;
            RT950FlashActivity.onDumpSaveText(activity, this.text);
            break;
         case 1:
            activity = this.activity;
            RT950FlashActivity.onDumpWriteText(activity, this.text);
            break;
         default:
            activity = this.activity;
            RT950FlashActivity.onTextTask(activity, this.text);
      }

   }
}
