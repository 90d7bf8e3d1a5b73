/*
 * Sends the login request on a worker thread, using the session's keys and the credentials
 * captured at submit time. It posts the result map as message what 0 to the login dialog's result
 * handler.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class LoginTask implements Runnable {

	private LoginDialog loginDialog;
	private final String username;
	private final String password;

	LoginTask(LoginDialog loginDialog, String username, String password) {
		this.loginDialog = loginDialog;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void run() {
		HashMap<String, Object> m = JdSdkApi.loginPlayer(
				this.loginDialog.session.getCpKey(),
				this.loginDialog.session.getGameKey(),
				this.loginDialog.session.getSecretKey(), this.username,
				this.password);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = m;
		this.loginDialog.resultHandler.sendMessage(msg);

	}

}
