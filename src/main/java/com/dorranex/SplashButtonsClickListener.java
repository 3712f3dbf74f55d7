/*
 * Forwards a click to one of two SplashActivity group handlers, giving each the activity, five
 * buttons captured at construction, and the clicked view.
 */
package com.dorranex;

import android.view.View;
import android.widget.Button;

public final class SplashButtonsClickListener implements View.OnClickListener {
   // Selects which handler onClick dispatches to
   public final int kind;
   public final SplashActivity activity;
   public final Button firstButton;
   public final Button secondButton;
   public final Button thirdButton;
   public final Button fourthButton;
   public final Button fifthButton;

   /**
    * Buttons are stored as references, so the handlers act on the live views and see any state set
    * on them since construction.
    */
   public SplashButtonsClickListener(SplashActivity activity, Button firstButton, Button secondButton, Button thirdButton, Button fourthButton, Button fifthButton, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.thirdButton = thirdButton;
      this.fourthButton = fourthButton;
      this.fifthButton = fifthButton;
   }

   @Override
   public final void onClick(View view) {
      // Only kind 0 calls onRadioK5Click; any other value calls onRadioRt950Click.
      // Both receive the five buttons in the same first-to-fifth order, so a handler that relies
      // on position depends on the constructor's argument order.
      switch (this.kind) {
         case 0:
            SplashActivity.onRadioK5Click(this.activity, this.firstButton, this.secondButton, this.thirdButton, this.fourthButton, this.fifthButton, view);
            break;
         default:
            SplashActivity.onRadioRt950Click(this.activity, this.firstButton, this.secondButton, this.thirdButton, this.fourthButton, this.fifthButton, view);
      }

   }
}
