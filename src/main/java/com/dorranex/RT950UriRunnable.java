/*
 * Defers a call with an RT950FlashActivity and a Uri to one of three static handlers on the
 * activity, chosen by kind.
 */
package com.dorranex;

import android.net.Uri;

public final class RT950UriRunnable implements Runnable {
   // Selects which handler run dispatches to
   public final int kind;
   public final RT950FlashActivity activity;
   public final Uri uri;

   public RT950UriRunnable(RT950FlashActivity activity, Uri uri, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.uri = uri;
   }

   @Override
   public final void run() {
      // kind 0 calls onFirstUriTask, 1 onSecondUriTask, and anything else onThirdUriTask; the Uri
      // is passed as stored, with no null check.
      switch (this.kind) {
         case 0:
            RT950FlashActivity.onFirstUriTask(this.activity, this.uri);
            break;
         case 1:
            RT950FlashActivity.onSecondUriTask(this.activity, this.uri);
            break;
         default:
            RT950FlashActivity.onThirdUriTask(this.activity, this.uri);
      }

   }
}
