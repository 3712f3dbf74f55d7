/*
 * Carries a ChannelEditorActivity and two progress numbers (first, second) to one of four static
 * runOnUi methods chosen by kind, each receiving the three in the same order.
 */
package com.dorranex;

public final class ChannelSlotIntRunnable implements Runnable {
   // Selects which handler run dispatches to
   public final int kind;
   public final ChannelEditorActivity activity;
   public final int first;
   public final int second;

   public ChannelSlotIntRunnable(ChannelEditorActivity activity, int first, int second, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void run() {
      // kind 0 reaches the eraseAppBankUi class, 1 eraseAppSlotUi, 2 runOp, and any other value
      // writeAppToSlot, so kind 9 also routes to writeAppToSlot. first and second are passed without
      // range checks.
      switch (this.kind) {
         case 0:
            UpdateProgressKt.updateProgress(this.activity, this.first, this.second);
            break;
         case 1:
            UpdateProgressKt.updateProgress(this.activity, this.first, this.second);
            break;
         case 2:
            RunOpKt.runOpProgress(this.activity, this.first, this.second);
            break;
         default:
            WriteAppProgressCallback.updateProgress(this.activity, this.first, this.second);
      }

   }
}
