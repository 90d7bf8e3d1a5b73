/*
 * Being a TimerTask, it can be scheduled once or repeatedly; each run queries the stored order id
 * with the session's cp key and secret key and posts the result map as code 7, handled by
 * handleCardPayQuery.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;
import java.util.TimerTask;

final class ReportTask extends TimerTask
{
	private RechargeActivity activity;
	private final String userId;
	
  ReportTask(RechargeActivity activity, String userId)
  {
    this.activity = activity;
    this.userId = userId;
  }
  
  @Override
  public final void run()
  {
    HashMap result = JdSdkApi.queryOrder(this.activity.session.getCpKey(), this.activity.session.getSecretKey(), this.userId);
    Message message = new Message();
    message.what = 7;
    message.obj = result;
    this.activity.receiver.sendMessage(message);
  }
}
