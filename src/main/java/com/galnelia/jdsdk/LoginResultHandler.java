/*
 * Handles the login result map on the UI thread and first hides the wait dialog. On success it
 * saves the typed account and the player ID. It then routes by the bind and real-name flags to the
 * success callback, a real-name dialog or a phone-binding dialog, and closes the login form. On
 * failure it shows the server message and leaves the form open for a retry.
 */
package com.galnelia.jdsdk;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class LoginResultHandler extends Handler {
	private LoginDialog dialog;

	LoginResultHandler(LoginDialog loginDialog) {
		this.dialog = loginDialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.dialog.waitDialog.isShowing()) {
			this.dialog.waitDialog.hide();
		}
		HashMap<String, String> result = (HashMap<String, String>) msg.obj;
		if (result.get("Success").equals("true")) {
			// 登陆成功
			String username = this.dialog.usernameInput.getText().toString()
					.trim();
			String password = this.dialog.passwordInput.getText().toString();
			AccountUtil.saveAccount(this.dialog.getContext(), username,
					password, false);
			boolean isRealName = result.get("isRealName").equals("true");
			boolean isRealNameBind = result.get("isRealNameBind").equals("true");
			// Only a bound account with real-name set finishes login here. The other two paths
			// pass the player ID and login name on to another dialog.
			if (result.get("isbind").equals("true")) {
				if (isRealName) {
					this.dialog.session.getLoginCallback().loginSuccess(
							result.get("PlayerID"), result.get("Loginname"));
				} else {
					RealNameDialog d = new RealNameDialog(this.dialog.getContext(),
							isRealNameBind, result.get("PlayerID"), result
									.get("Loginname"));
					d.show();
				}
			} else {
				BindPhoneDialog d = new BindPhoneDialog(this.dialog.getContext(),
						JdSdkApi.getStyleId(this.dialog.getContext(),
								"AsyxDialogStyle"), false,
								result.get("PlayerID"), result.get("Loginname"),
						isRealName, isRealNameBind);
				d.show();
			}
			AccountUtil.savePlayerId(this.dialog.getContext(),
					result.get("PlayerID"));
			this.dialog.dismiss();
		} else {
			PromptDialog d = this.dialog.createPrompt(result.get("Message"));
			d.show();
		}
	}
}
