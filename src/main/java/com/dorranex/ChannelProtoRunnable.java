/*
 * Defers a protocol log line of the read (kind 0), the write (kind 1) or the history read (other
 * kinds) to the ChannelEditorActivity's status line.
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
      // kind 0 comes from the read, 1 from the write, and every other value from the history
      // read; the text is passed unchanged.
      switch (this.kind) {
         case 0:
            this.activity.status(this.text, false);
            break;
         case 1:
            this.activity.status(this.text, false);
            break;
         default:
            this.activity.status(this.text, false);
      }

   }
}
