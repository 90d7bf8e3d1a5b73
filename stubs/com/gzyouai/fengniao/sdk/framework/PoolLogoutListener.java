// Stand-in for the channel sign-in and billing SDK's PoolLogoutListener (com.gzyouai.fengniao.sdk.framework): told when the player logs out.
package com.gzyouai.fengniao.sdk.framework;

public interface PoolLogoutListener {
	void onLogoutSuccess();
}
