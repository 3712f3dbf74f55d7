/*
 * Runs one of three activities' static showMessage handlers with a stored string and flag, chosen
 * by kind. The target is held as AppCompatActivity and cast to the concrete activity only when run executes.
 */
package com.dorranex;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityBoolTaskRunnable implements Runnable {
   // Selects which activity handler run dispatches to
   public final int kind;
   public final AppCompatActivity target;
   public final String text;
   public final boolean flag;

   public ActivityBoolTaskRunnable(AppCompatActivity target, String text, boolean flag, int kind) {
      this.kind = kind;
      this.target = target;
      this.text = text;
      this.flag = flag;
   }

   @Override
   public final void run() {
      // kind 0 casts to ChannelEditorActivity, 1 to MainActivity, and any other value to
      // SqlCalibActivity; if the target's actual class does not match, the cast throws
      // ClassCastException at run time rather than at construction.
      switch (this.kind) {
         case 0:
            ChannelEditorActivity.showMessage((ChannelEditorActivity)this.target, this.text, this.flag);
            break;
         case 1:
            MainActivity.showMessage((MainActivity)this.target, this.text, this.flag);
            break;
         default:
            SqlCalibActivity.showMessage((SqlCalibActivity)this.target, this.text, this.flag);
      }

   }
}
