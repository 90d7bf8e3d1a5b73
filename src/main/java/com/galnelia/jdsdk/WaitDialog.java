/*
 * Shows a progress layout while the notice is fetched, then hands off to FetchResultHandler.
 * showMessage ends the flow with a prompt whose dismissal reports a login failure.
 */
package com.galnelia.jdsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

final class WaitDialog extends Dialog {

	GameSession session;
	FetchResultHandler handler;

	WaitDialog(Context context, int theme) {
		super(context, theme);
		this.session = GameSession.getInstance();
	}

	final void showMessage(String message) {
		PromptDialog dialog = new PromptDialog(this.getContext(), JdSdkApi
				.getStyleId(getContext(), "AsyxDialogStyle"), message);
		dialog.setOnDismissListener(new LoginFailDismissListener(this));
		dialog.show();
		this.dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(JdSdkApi.getLayoutId(this.getContext(),
				"asyx_wait_progressdialog"));
		TextView tv = (TextView) this.findViewById(JdSdkApi.getViewId(
				getContext(), "id_wait_progressbar_message"));
		tv.setText("");
		this.setCancelable(false);
		// Created before the fetch thread starts, because FetchTask posts to this field. Built in
		// onCreate, it binds to the UI thread's looper.
		this.handler = new FetchResultHandler(this);
		if (AccountUtil.isNetworkAvailable(this.getContext())) {
			Thread t = new Thread(new FetchTask(this));
			t.start();
		} else {
			// When offline, the what 1 message makes the handler show the failure prompt.
			Message msg = new Message();
			msg.what = 1;
			this.handler.sendMessage(msg);
		}
	}

}
