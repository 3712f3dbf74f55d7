/*
 * Routes a click to one of two static toggle handlers on RT950FlashActivity, handing each the same
 * two buttons, the activity and the two ColorStateLists captured at construction. All fields are
 * final, so one instance always forwards the same set of objects.
 */
package com.dorranex;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;

public final class RT950ColorClickListener implements View.OnClickListener {
   // Selects which handler onClick dispatches to
   public final int kind;
   public final Button firstButton;
   public final Button secondButton;
   public final RT950FlashActivity activity;
   public final ColorStateList colorList;
   public final ColorStateList altColorList;

   /**
    * Stores the references as given, without copying or null checks, so a null button or list is
    * passed straight on to the handler.
    */
   public RT950ColorClickListener(Button firstButton, Button secondButton, RT950FlashActivity activity, ColorStateList colorList, ColorStateList altColorList, int kind) {
      this.kind = kind;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.activity = activity;
      this.colorList = colorList;
      this.altColorList = altColorList;
   }

   @Override
   public final void onClick(View view) {
      // Only kind 0 reaches onBj9000Click; every other value, negatives included, falls to
      // default and calls onRt950Click, so kind 1 and kind 5 behave alike. Both calls pass
      // their arguments in the same order, so only the handler differs.
      switch (this.kind) {
         case 0:
            RT950FlashActivity.onBj9000Click(this.firstButton, this.secondButton, this.activity, this.colorList, this.altColorList, view);
            break;
         default:
            RT950FlashActivity.onRt950Click(this.firstButton, this.secondButton, this.activity, this.colorList, this.altColorList, view);
      }

   }
}
