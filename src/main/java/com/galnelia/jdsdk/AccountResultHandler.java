/*
 * Handler of AccountDialog. Message 0 comes 3 seconds after the dialog is created and starts the
 * login on a worker thread (or, with no network, gives up to LoginDialog). Message 1 holds the
 * login result map and goes on as LoginResultHandler does.
 */
package com.galnelia.jdsdk;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class AccountResultHandler extends Handler {
	private AccountDialog dialog;

	AccountResultHandler(AccountDialog accountDialog) {
		this.dialog = accountDialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (AccountUtil.isNetworkAvailable(this.dialog.getContext())) {
				new Thread(new AccountLoginTask(this.dialog)).start();
			} else {
				this.dialog.showLoginDialog("亲,网络好像不通啊...");
			}
			return;
		}
		HashMap<String, String> result = (HashMap<String, String>) msg.obj;
		if (result.get("Success").equals("true")) {
			boolean isRealName = result.get("isRealName").equals("true");
			boolean isRealNameBind = result.get("isRealNameBind").equals("true");
			if (result.get("isbind").equals("true")) {
				if (isRealName) {
					this.dialog.session.getLoginCallback().loginSuccess(
							result.get("PlayerID"), result.get("Loginname"));
				} else {
					new RealNameDialog(this.dialog.getContext(), isRealNameBind,
							result.get("PlayerID"), result.get("Loginname")).show();
				}
			} else {
				// A quick-play account has no password yet, so its bind sets one.
				new BindPhoneDialog(this.dialog.getContext(), JdSdkApi.getStyleId(
						this.dialog.getContext(), "AsyxDialogStyle"),
						this.dialog.quickPlay, result.get("PlayerID"),
						result.get("Loginname"), isRealName, isRealNameBind).show();
			}
			AccountUtil.savePlayerId(this.dialog.getContext(), result.get("PlayerID"));
			this.dialog.dismiss();
		} else {
			this.dialog.showLoginDialog(result.get("Message"));
		}
	}
}
