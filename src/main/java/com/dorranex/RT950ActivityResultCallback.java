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
      // kind 0 goes to onBtfPicked, 1 to onDumpSavePicked, and any other value to
      // onDumpLoadPicked; a null result casts to a null Uri and is passed on, while a non-Uri
      // result throws ClassCastException.
      switch (this.kind) {
         case 0:
            RT950FlashActivity.onBtfPicked(this.activity, (Uri)result);
            break;
         case 1:
            RT950FlashActivity.onDumpSavePicked(this.activity, (Uri)result);
            break;
         default:
            RT950FlashActivity.onDumpLoadPicked(this.activity, (Uri)result);
      }

   }
}
