/*
 * Logs in with no typed credentials, identifying the player by this device's id along with the
 * session's game, channel, app key and group id.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class QuickLoginTask implements Runnable
{
	private RegisterDialog dialog;
	private final RegisterResultHandler handler;
	
  QuickLoginTask(RegisterDialog dialog, RegisterResultHandler handler)
  {
    this.dialog = dialog;
    this.handler = handler;
  }
  
  @Override
  public final void run()
  {
    HashMap result = JdSdkApi.getPlayerByImei(this.dialog.session.getCpKey(), this.dialog.session.getGameKey(), this.dialog.session.getSecretKey(), AccountUtil.getDeviceId(this.dialog.getContext()), this.dialog.session.getGroupId(), AccountUtil.getDeviceId(this.dialog.getContext()));
    Message message = new Message();
    message.what = 3;
    message.obj = result;
    // Code 3 makes RegisterResultHandler save the returned login name with an empty password.
    this.handler.sendMessage(message);
  }
}
