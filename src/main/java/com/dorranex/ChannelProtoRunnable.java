/*
 * Defers a call carrying a ChannelEditorActivity and a string to one of three static runOnUi
 * methods, picked by kind.
 */
package com.dorranex;

public final class ChannelProtoRunnable implements Runnable {
   // Selects which handler run dispatches to
   public final int kind;
   public final ChannelEditorActivity activity;
   public final String text;

   public ChannelProtoRunnable(ChannelEditorActivity activity, String text, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.text = text;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      // kind 0 goes to the doLoad class, 1 to the doWrite class, and every other value to the
      // loadHistory class; the text is passed unchanged and may be null.
      switch (kind) {
         case 0:
            ChannelEditorActivity$doLoad$1$proto$1.runOnUi(this.activity, this.text);
            break;
         case 1:
            ChannelEditorActivity$doWrite$1$1$proto$1.runOnUi(this.activity, this.text);
            break;
         default:
            ChannelEditorActivity$loadHistory$1$proto$1.runOnUi(this.activity, this.text);
      }

   }
}
