/*
 * Defers a call passing an RT950FlashActivity and a byte array to one of two static handlers.
 */
package com.dorranex;

public final class RT950ByteRunnable implements Runnable {
   // Selects which handler run dispatches to
   public final int kind;
   public final RT950FlashActivity activity;
   public final byte[] bytes;

   public RT950ByteRunnable(RT950FlashActivity activity, byte[] bytes, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.bytes = bytes;
   }

   @Override
   public final void run() {
      RT950FlashActivity activity;
      // kind 0 calls confirmDumpWrite and every other value showDumpSize; the stored array
      // reference itself is passed, so changes the caller makes before run executes are seen by
      // the handler.
      switch (this.kind) {
         case 0:
            activity = this.activity;
            RT950FlashActivity.confirmDumpWrite(activity, this.bytes);
            break;
         default:
            activity = this.activity;
            RT950FlashActivity.showDumpSize(activity, this.bytes);
      }

   }
}
