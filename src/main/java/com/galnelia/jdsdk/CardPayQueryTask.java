/*
 * Being a TimerTask, it can be scheduled once or repeatedly; each run queries the stored order id
 * with the session's cp key and secret key and posts the result map as code 7, handled by
 * handleCardPayQuery.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;
import java.util.TimerTask;

final class CardPayQueryTask extends TimerTask
{
	private RechargeActivity activity;
	private final String orderId;
	
  CardPayQueryTask(RechargeActivity activity, String orderId)
  {
    this.activity = activity;
    this.orderId = orderId;
  }
  
  @Override
  public final void run()
  {
    HashMap result = JdSdkApi.queryOrder(this.activity.session.getCpKey(), this.activity.session.getSecretKey(), this.orderId);
    Message message = new Message();
    message.what = 7;
    message.obj = result;
    this.activity.receiver.sendMessage(message);
  }
}
