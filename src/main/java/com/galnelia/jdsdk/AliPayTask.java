/*
 * Runs the Alipay SDK's PayTask for the activity on the given pay info and posts the raw result
 * string to the receiver as code 1, where RechargeHandler parses it with PayResult.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AliPayTask implements Runnable
{
	private RechargeActivity activity;
	private final String payInfo;
	
  AliPayTask(RechargeActivity activity, String payInfo)
  {
    this.activity = activity;
    this.payInfo = payInfo;
  }
  
  @Override
  public final void run()
  {
    String payResult = new PayTask(this.activity).pay(this.payInfo, true);
    Message message = new Message();
    message.what = 1;
    message.obj = payResult;
    this.activity.receiver.sendMessage(message);
  }
}
