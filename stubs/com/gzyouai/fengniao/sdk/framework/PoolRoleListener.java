// Stand-in for the channel sign-in and billing SDK's PoolRoleListener (com.gzyouai.fengniao.sdk.framework): the answer to a role data submission.
package com.gzyouai.fengniao.sdk.framework;

public interface PoolRoleListener {
	void onRoleDataSuccess(String msg);
}
