/*
 * Queries the pay result of the activity's current order id and order pay type, then posts it to
 * the receiver as code 9, which RechargeHandler sends to handleH5PayQuery.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import org.json.JSONObject;

final class ExtraInfoTask implements Runnable
{
	private RechargeActivity activity;
	
   ExtraInfoTask(RechargeActivity activity)
   {
     this.activity = activity;
   }

  @Override
  public final void run()
  {
    JSONObject extraInfo = JdSdkApi.queryPayOrder(this.activity.orderId, this.activity.orderPayType);
    Message message = new Message();
    message.what = 9;
    message.obj = extraInfo;
    this.activity.receiver.sendMessage(message);
  }
}
