/*
 * Posts an empty message, what 0, to the CountdownHandler on every timer run, moving each tick
 * onto the handler's thread.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.TimerTask;

final class WaitTimerTask extends TimerTask
{
  private final CountdownHandler handler;
  
  WaitTimerTask(RegisterDialog dialog, CountdownHandler handler)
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
