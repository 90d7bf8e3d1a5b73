// Stand-in for the channel sign-in and billing SDK's PoolExitListener (com.gzyouai.fengniao.sdk.framework): told when the game exits.
package com.gzyouai.fengniao.sdk.framework;

public interface PoolExitListener {
	void onExitGame();
}
