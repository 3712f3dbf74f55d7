/*
 * Defers one of three calls whose single argument is held as a plain Object and cast to the type
 * that call expects.
 */
package com.dorranex;

import android.widget.TextView;

public final class ObjectDispatchRunnable implements Runnable {
   // Selects which handler run dispatches to and how target is cast
   public final int kind;
   public final Object target;

   /**
    * kind comes before target in this constructor's parameter list.
    */
   public ObjectDispatchRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      // kind 0 casts target to SqlCalibActivity, 1 to TextView, and any other value to String; a
      // target of the wrong type throws ClassCastException when run executes, while a null target
      // passes every cast.
      switch (this.kind) {
         case 0:
            PickCalibCallback.Companion.refreshAfterCalibLoad((SqlCalibActivity)this.target);
            break;
         case 1:
            MorseTableActivity.clearKeyHighlight((TextView)this.target);
            break;
         default:
            SqlCalibActivity.logToLogcat((String)this.target);
      }

   }
}
