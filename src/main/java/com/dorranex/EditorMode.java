/*
 * Three editor modes; ENTRIES is built once from values() and the same object is returned on
 * every call.
 */
package com.dorranex;

public enum EditorMode {
   STANDARD,
   OURO_KA52M,
   SU75;

   private static final kotlin.enums.EnumEntries<EditorMode> ENTRIES;

   static {
      ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
   }

   public static kotlin.enums.EnumEntries<EditorMode> getEntries() {
      return ENTRIES;
   }
}
