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
	private final String cardNum;
	private final String cardPass;
	private final String cardMoney;
	private final String cardCode;
	
   SubmitOrderTask(RechargeActivity activity, String cardNum, String cardPass, String cardMoney, String cardCode)
  {
    this.activity = activity;
    this.cardNum = cardNum;
    this.cardPass = cardPass;
    this.cardMoney = cardMoney;
    this.cardCode = cardCode;
  }
  
  @Override
  public final void run()
  {
    // The literal "1" sits in the slot where ConfirmOrderTask passes "3"; otherwise the two calls
    // share their ten leading arguments.
    HashMap result = JdSdkApi.createCardOrder(this.activity.session.getCpKey(), this.activity.session.getGameKey(), this.activity.session.getSecretKey(), this.activity.session.getPlayerId(), this.activity.session.getGoods(), this.activity.session.getGoodsDescription(), "1", this.activity.session.getMoney(), this.activity.session.getServerName(), this.activity.session.getMemo(), this.cardNum, this.cardPass, this.cardMoney, this.cardCode);
    Message message = new Message();
    message.what = 6;
    message.obj = result;
    this.activity.receiver.sendMessage(message);
  }
}
