// Stand-in for the channel sign-in and billing SDK's PoolPayListener (com.gzyouai.fengniao.sdk.framework): the answer to a payment.
package com.gzyouai.fengniao.sdk.framework;

public interface PoolPayListener {
	void onPaySuccess(String orderId);

	void onPayFailed(String code, String msg);
}
