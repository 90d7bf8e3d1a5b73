/*
 * Registers a plain username and password with the session's game, channel, app key and group id
 * plus the device id, posting the result map as code 2.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class UsernameRegisterTask implements Runnable
{
	private RegisterDialog dialog;
	private final String username;
	private final String password;
	private final RegisterResultHandler handler;
	
  UsernameRegisterTask(RegisterDialog dialog, String username, String password, RegisterResultHandler handler)
  {
    this.dialog = dialog;
    this.username = username;
    this.password = password;
    this.handler = handler;
  }
  
  @Override
  public final void run()
  {
    // Argument order differs from registerByPhone: the username and password come before the group
    // id here.
    HashMap result = JdSdkApi.registerByLoginName(this.dialog.session.getCpKey(), this.dialog.session.getGameKey(), this.dialog.session.getSecretKey(), this.username, this.password, this.dialog.session.getGroupId(), AccountUtil.getDeviceId(this.dialog.getContext()));
    Message message = new Message();
    message.what = 2;
    message.obj = result;
    this.handler.sendMessage(message);
  }
}
