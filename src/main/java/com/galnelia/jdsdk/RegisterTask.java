/*
 * Registers by phone, password and SMS code, together with the session's game, channel, app key
 * and group id and this device's id, then posts the result map as code 1.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class RegisterTask implements Runnable
{
	private RegisterDialog dialog;
	private final String phone;
	private final String password;
	private final String smsCode;
	private final RegisterResultHandler handler;
	
  RegisterTask(RegisterDialog dialog, String phone, String password, String smsCode, RegisterResultHandler handler)
  {
    this.dialog = dialog;
    this.phone = phone;
    this.password = password;
    this.smsCode = smsCode;
    this.handler = handler;
  }
  
  @Override
  public final void run()
  {
    HashMap result = JdSdkApi.registerByPhone(this.dialog.session.getCpKey(), this.dialog.session.getGameKey(), this.dialog.session.getSecretKey(), this.dialog.session.getGroupId(), this.phone, this.password, this.smsCode, AccountUtil.getDeviceId(this.dialog.getContext()));
    Message message = new Message();
    message.what = 1;
    message.obj = result;
    // On success RegisterResultHandler saves the phone and password read back from the dialog's
    // fields, not the values sent here.
    this.handler.sendMessage(message);
  }
}
