package com.dorranex;

/**
 * Declares setup, reset, a BLE check and byte read and write calls that take a timeout in ms; the static
 * DefaultImpls.reset has an empty body.
 */
public interface RT950Transport {
   boolean isBle();

   int read(byte[] buffer, int timeoutMs);

   void reset();

   void setup();

   void write(byte[] data, int timeoutMs);

   public static final class DefaultImpls {
      public static void reset(RT950Transport transport) {
      }
   }
}
