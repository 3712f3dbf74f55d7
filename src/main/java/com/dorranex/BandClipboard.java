/*
 * Holds one Band in a static field shared by every caller through INSTANCE.
 */
package com.dorranex;

public final class BandClipboard {
   public static final BandClipboard INSTANCE;
   /**
    * Starts null until setCopied stores a Band; setCopied also accepts null.
    */
   private static Band copied;

   static {
      INSTANCE = new BandClipboard();
   }

   private BandClipboard() {
   }

   public final Band getCopied() {
      return copied;
   }

   public final void setCopied(Band band) {
      copied = band;
   }
}
