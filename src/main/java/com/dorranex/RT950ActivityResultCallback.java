/*
 * Receives an activity result and passes it, cast to Uri, to one of three static handlers on
 * RT950FlashActivity chosen by kind.
 */
package com.dorranex;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

public final class RT950ActivityResultCallback implements ActivityResultCallback {
   // Selects which handler receives the result
   public final int kind;
   public final RT950FlashActivity activity;

   public RT950ActivityResultCallback(RT950FlashActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onActivityResult(Object result) {
      int kind = this.kind;
      RT950FlashActivity activity;
      // kind 0 goes to onBtfPicked, 1 to onDumpSavePicked, and any other value to
      // onDumpLoadPicked; a null result casts to a null Uri and is passed on, while a non-Uri
      // result throws ClassCastException.
      switch (kind) {
         case 0:
            activity = this.activity;
            RT950FlashActivity.onBtfPicked(activity, (Uri)result);
            break;
         case 1:
            activity = this.activity;
            RT950FlashActivity.onDumpSavePicked(activity, (Uri)result);
            break;
         default:
            activity = this.activity;
            RT950FlashActivity.onDumpLoadPicked(activity, (Uri)result);
      }

   }
}
