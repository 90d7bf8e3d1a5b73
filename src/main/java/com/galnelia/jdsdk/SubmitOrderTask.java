/*
 * Submits an order built from the session's game, channel, app key, user, server, role, product
 * and order-extra fields plus the product name, description, amount and extra data fixed at
 * construction. The result map goes to the receiver as code 6, which RechargeHandler routes to
 * handleSubmitOrder.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class SubmitOrderTask implements Runnable
{
	private RechargeActivity activity;
	private final String productName;
	private final String productDesc;
	private final String amount;
	private final String extraData;
	
   SubmitOrderTask(RechargeActivity activity, String productName, String productDesc, String amount, String extraData)
  {
    this.activity = activity;
    this.productName = productName;
    this.productDesc = productDesc;
    this.amount = amount;
    this.extraData = extraData;
  }
  
  @Override
  public final void run()
  {
    // The literal "1" sits in the slot where ConfirmOrderTask passes "3"; otherwise the two calls
    // share their ten leading arguments.
    HashMap result = JdSdkApi.submitOrder(this.activity.session.getGameId(), this.activity.session.getChannelId(), this.activity.session.getAppKey(), this.activity.session.getUserId(), this.activity.session.getServerId(), this.activity.session.getRoleId(), "1", this.activity.session.getRoleName(), this.activity.session.getProductId(), this.activity.session.getOrderExtra(), this.productName, this.productDesc, this.amount, this.extraData);
    Message message = new Message();
    message.what = 6;
    message.obj = result;
    this.activity.receiver.sendMessage(message);
  }
}
