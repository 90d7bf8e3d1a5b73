/*
 * Requests an SMS code for the phone with the session's game id and app key, then posts only the
 * server's Message text as code 0, which RegisterResultHandler shows as a toast.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class SmsSendTask implements Runnable
{
	private RegisterDialog dialog;
	private final String phone;
	private final RegisterResultHandler handler;
	
  SmsSendTask(RegisterDialog dialog, String phone, RegisterResultHandler handler)
  {
    this.dialog = dialog;
    this.phone = phone;
    this.handler = handler;
  }
  
  @Override
  public final void run()
  {
    HashMap result = JdSdkApi.createPhoneCaptcha(this.dialog.session.getCpKey(), this.dialog.session.getSecretKey(), this.phone, 0);
    Message message = new Message();
    message.what = 0;
    message.obj = result.get("Message");
    this.handler.sendMessage(message);
  }
}
