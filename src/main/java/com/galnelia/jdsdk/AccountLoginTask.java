/*
 * Logs in with AccountDialog's saved account: a quick-play account by this device's id, as
 * QuickLoginTask does, any other by its login name and password, as LoginTask does. The result map
 * goes to the dialog's handler as message 1.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class AccountLoginTask implements Runnable {

	private AccountDialog dialog;

	AccountLoginTask(AccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		GameSession s = this.dialog.session;
		HashMap m;
		if (this.dialog.quickPlay) {
			String deviceId = AccountUtil.getDeviceId(this.dialog.getContext());
			m = JdSdkApi.getPlayerByImei(s.getCpKey(), s.getGameKey(), s.getSecretKey(),
					deviceId, s.getGroupId(), deviceId);
		} else {
			m = JdSdkApi.loginPlayer(s.getCpKey(), s.getGameKey(), s.getSecretKey(),
					this.dialog.username, this.dialog.password);
		}
		Message msg = new Message();
		msg.what = 1;
		msg.obj = m;
		this.dialog.handler.sendMessage(msg);
	}
}
