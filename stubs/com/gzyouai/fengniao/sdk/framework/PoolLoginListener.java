// Stand-in for the channel sign-in and billing SDK's PoolLoginListener (com.gzyouai.fengniao.sdk.framework): the answer to a login.
package com.gzyouai.fengniao.sdk.framework;

public interface PoolLoginListener {
	void onLoginSuccess(PoolLoginInfo poolLoginInfo);

	void onLoginFailed(String msg);
}
