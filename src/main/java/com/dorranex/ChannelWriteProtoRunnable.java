/*
 * Wraps one argument-free call to a static runOnUi so it can be handed on as a Runnable.
 */
package com.dorranex;

public final class ChannelWriteProtoRunnable implements Runnable {
   @Override
   public final void run() {
      WriteAppProtoCallback.runOnUi();
   }
}
