/*
 * Holds only two private int constants, reachable solely from inside this class.
 */
package com.dorranex;

public final class ExitConfirmKt {
   private static final int C_BLUE = -16154453;
   private static final int C_RED = -3932160;
}
