/*
 * Carries a ChannelEditorActivity, a slot and a value to one of four static runOnUi methods chosen
 * by kind, each receiving the three in the same order.
 */
package com.dorranex;

public final class ChannelSlotIntRunnable implements Runnable {
   // Selects which handler run dispatches to
   public final int kind;
   public final ChannelEditorActivity activity;
   public final int slot;
   public final int value;

   public ChannelSlotIntRunnable(ChannelEditorActivity activity, int slot, int value, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.slot = slot;
      this.value = value;
   }

   @Override
   public final void run() {
      // kind 0 reaches the eraseAppBankUi class, 1 eraseAppSlotUi, 2 runOp, and any other value
      // writeAppToSlot, so kind 9 also routes to writeAppToSlot. Slot and value are passed without
      // range checks.
      switch (this.kind) {
         case 0:
            UpdateProgressKt.updateProgress(this.activity, this.slot, this.value);
            break;
         case 1:
            UpdateProgressKt.updateProgress(this.activity, this.slot, this.value);
            break;
         case 2:
            RunOpKt.runOpProgress(this.activity, this.slot, this.value);
            break;
         default:
            WriteAppProgressCallback.updateProgress(this.activity, this.slot, this.value);
      }

   }
}
