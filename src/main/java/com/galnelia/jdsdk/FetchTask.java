/*
 * Fetches the notice off the UI thread with the session's three keys, then hands the result map to
 * the wait dialog's handler as message what 0.
 */
package com.galnelia.jdsdk;

import android.os.Message;

import java.util.HashMap;

final class FetchTask implements Runnable {

	private WaitDialog dialog;

	FetchTask(WaitDialog d) {
		this.dialog = d;
	}

	@Override
	public final void run() {
		HashMap<String, Object> m = JdSdkApi.fetchNotice(
				this.dialog.session.getCpKey(),
				this.dialog.session.getGameKey(),
				this.dialog.session.getSecretKey());
		Message msg = new Message();
		msg.what = 0;
		msg.obj = m;
		this.dialog.handler.sendMessage(msg);
	}
}
