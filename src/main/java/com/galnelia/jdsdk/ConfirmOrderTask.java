/*
 * Confirms the current order using only session fields and the fixed argument "3", then posts the
 * result map to the receiver as code 3, which RechargeHandler hands to handleConfirmOrder.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class ConfirmOrderTask implements Runnable
{
	private RechargeActivity activity;
	
   ConfirmOrderTask(RechargeActivity activity)
   {
     this.activity = activity;
   }

  @Override
  public final void run()
  {
    // Unlike SubmitOrderTask, no product name, description, amount or extra data is sent with this
    // call.
    HashMap result = JdSdkApi.confirmOrder(this.activity.session.getGameId(), this.activity.session.getChannelId(), this.activity.session.getAppKey(), this.activity.session.getUserId(), this.activity.session.getServerId(), this.activity.session.getRoleId(), "3", this.activity.session.getRoleName(), this.activity.session.getProductId(), this.activity.session.getOrderExtra());
    Message message = new Message();
    message.what = 3;
    message.obj = result;
    this.activity.receiver.sendMessage(message);
  }
}
