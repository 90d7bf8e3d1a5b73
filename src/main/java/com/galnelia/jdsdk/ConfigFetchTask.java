/*
 * Creates the pay order for the activity's current payType and posts it to the receiver as code 8,
 * which RechargeHandler hands to handleOrderCreated.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import org.json.JSONObject;

final class ConfigFetchTask implements Runnable
{
	private RechargeActivity activity;

	ConfigFetchTask(RechargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		JSONObject config = JdSdkApi.createH5PayOrder(this.activity.payType);
		Message message = new Message();
		message.what = 8;
		message.obj = config;
		this.activity.receiver.sendMessage(message);
	}
}
