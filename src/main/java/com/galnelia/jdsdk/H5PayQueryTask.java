/*
 * Queries the pay result of the activity's current order id and order pay type, then posts it to
 * the receiver as code 9, which RechargeHandler sends to handleH5PayQuery.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import org.json.JSONObject;

final class H5PayQueryTask implements Runnable
{
	private RechargeActivity activity;
	
   H5PayQueryTask(RechargeActivity activity)
   {
     this.activity = activity;
   }

  @Override
  public final void run()
  {
    JSONObject result = JdSdkApi.queryPayOrder(this.activity.orderId, this.activity.orderPayType);
    Message message = new Message();
    message.what = 9;
    message.obj = result;
    this.activity.receiver.sendMessage(message);
  }
}
