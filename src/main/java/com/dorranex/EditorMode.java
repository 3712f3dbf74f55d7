/*
 * Three editor modes; $ENTRIES is built once from values() and the same object is returned on
 * every call.
 */
package com.dorranex;

public enum EditorMode {
   STANDARD,
   OURO_KA52M,
   SU75;

   private static final N0.a_2 $ENTRIES;

   static {
      $ENTRIES = A.h_2.z(values());
   }

   public static N0.a_2 getEntries() {
      return $ENTRIES;
   }
}
