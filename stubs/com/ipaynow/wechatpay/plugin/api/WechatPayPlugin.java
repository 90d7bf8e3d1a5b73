// Stand-in for the ipaynow WeChat pay client (com.ipaynow.wechatpay.plugin.api): it never pays, it hands the order to a pay app, whose answer comes back to the result activity's onActivityResult.
package com.ipaynow.wechatpay.plugin.api;

import android.app.Activity;
import android.content.Intent;

public class WechatPayPlugin {
	private static final WechatPayPlugin instance = new WechatPayPlugin();
	private Activity resultActivity;

	public static WechatPayPlugin getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		resultActivity = activity;
	}

	public WechatPayPlugin setCallResultActivity(Activity activity) {
		resultActivity = activity;
		return this;
	}

	public void pay(String payInfo) {
		resultActivity.startActivityForResult(new Intent("com.ipaynow.wechatpay.PAY").putExtra("payInfo", payInfo), 1);
	}
}
