// Stand-in for the channel sign-in and billing SDK's PoolExitDialogListener (com.gzyouai.fengniao.sdk.framework): the answer of the channel's exit dialog.
package com.gzyouai.fengniao.sdk.framework;

public interface PoolExitDialogListener {
	void onDialogResult(int result, String msg);
}
