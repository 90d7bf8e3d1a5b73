/*
 * Submits a card order built from the session's cp key, game key, secret key, player, goods,
 * description, money, server name and memo plus the card number, password, face value and
 * operator code fixed at construction. The result map goes to the receiver as code 6, which
 * RechargeHandler routes to handleCardPaySubmitted.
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
    HashMap result = JdSdkApi.createCardOrder(this.activity.session.getCpKey(), this.activity.session.getGameKey(), this.activity.session.getSecretKey(), this.activity.session.getPlayerId(), this.activity.session.getGoods(), this.activity.session.getGoodsDescription(), "1", this.activity.session.getMoney(), this.activity.session.getServerName(), this.activity.session.getMemo(), this.productName, this.productDesc, this.amount, this.extraData);
    Message message = new Message();
    message.what = 6;
    message.obj = result;
    this.activity.receiver.sendMessage(message);
  }
}
