/*
 * Posts an empty message, what 0, to the RegisterCountdownHandler on every timer run, moving each tick
 * onto the handler's thread.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.TimerTask;

final class RegisterCountdownTask extends TimerTask
{
  private final RegisterCountdownHandler handler;
  
  RegisterCountdownTask(RegisterCountdownHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public final void run()
  {
    Message message = new Message();
    this.handler.sendMessage(message);
  }
}
