/*
 * Confirms the current order using only session fields and the fixed argument "3", then posts the
 * result map to the receiver as code 3, which RechargeHandler hands to handlePlatformPayResult.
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
    // Unlike SubmitOrderTask, no card number, password, face value or code is sent with this call.
    HashMap result = JdSdkApi.createConsumeOrder(this.activity.session.getCpKey(), this.activity.session.getGameKey(), this.activity.session.getSecretKey(), this.activity.session.getPlayerId(), this.activity.session.getGoods(), this.activity.session.getGoodsDescription(), "3", this.activity.session.getMoney(), this.activity.session.getServerName(), this.activity.session.getMemo());
    Message message = new Message();
    message.what = 3;
    message.obj = result;
    this.activity.receiver.sendMessage(message);
  }
}
