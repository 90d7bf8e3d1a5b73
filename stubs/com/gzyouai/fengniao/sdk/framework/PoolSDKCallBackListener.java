// Stand-in for the channel sign-in and billing SDK's PoolSDKCallBackListener (com.gzyouai.fengniao.sdk.framework): the SDK's event callback (type 11: init done).
package com.gzyouai.fengniao.sdk.framework;

public interface PoolSDKCallBackListener {
	void poolSdkCallBack(int type, String msg);
}
