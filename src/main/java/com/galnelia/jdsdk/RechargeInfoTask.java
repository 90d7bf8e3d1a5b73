/*
 * Queries recharge info for the session's game id, app key and user id, then posts the resulting
 * map to the activity's receiver as message code 2, which RechargeHandler passes to
 * handleRechargeInfo.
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
    HashMap result = JdSdkApi.queryRechargeInfo(this.activity.session.getGameId(), this.activity.session.getAppKey(), this.activity.session.getUserId());
    Message message = new Message();
    message.what = 2;
    message.obj = result;
    this.activity.receiver.sendMessage(message);
  }
}
