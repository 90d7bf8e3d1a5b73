/*
 * Queries the balance for the session's cp key, secret key and player id, then posts the resulting
 * map to the activity's receiver as message code 2, which RechargeHandler passes to
 * showBalance.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class RechargeInfoTask implements Runnable
{
	private RechargeActivity activity;
	
   RechargeInfoTask(RechargeActivity activity)
   {
     this.activity = activity;
   }

  @Override
  public final void run()
  {
    HashMap result = JdSdkApi.getAccountMoney(this.activity.session.getCpKey(), this.activity.session.getSecretKey(), this.activity.session.getPlayerId());
    Message message = new Message();
    message.what = 2;
    message.obj = result;
    this.activity.receiver.sendMessage(message);
  }
}
