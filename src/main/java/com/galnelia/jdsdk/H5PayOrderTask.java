/*
 * Creates the pay order for the activity's current payType and posts it to the receiver as code 8,
 * which RechargeHandler hands to handleOrderCreated.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import org.json.JSONObject;

final class H5PayOrderTask implements Runnable
{
	private RechargeActivity activity;

	H5PayOrderTask(RechargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		JSONObject order = JdSdkApi.createH5PayOrder(this.activity.payType);
		Message message = new Message();
		message.what = 8;
		message.obj = order;
		this.activity.receiver.sendMessage(message);
	}
}
