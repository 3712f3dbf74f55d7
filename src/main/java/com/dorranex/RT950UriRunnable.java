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
      int kind = this.kind;
      RT950FlashActivity activity;
      // kind 0 calls loadBtf, 1 readDumpToFile, and anything else loadDumpFile; the Uri
      // is passed as stored, with no null check.
      switch (kind) {
         case 0:
            activity = this.activity;
            RT950FlashActivity.loadBtf(activity, this.uri);
            break;
         case 1:
            activity = this.activity;
            RT950FlashActivity.readDumpToFile(activity, this.uri);
            break;
         default:
            activity = this.activity;
            RT950FlashActivity.loadDumpFile(activity, this.uri);
      }

   }
}
