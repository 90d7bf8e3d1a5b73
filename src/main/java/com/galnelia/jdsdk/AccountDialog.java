/*
 * Automatic login window shown when an account is saved. It shows the saved login name and, about
 * 3 seconds after it is created (as LoadingDialog), logs in with the saved account on a worker
 * thread; AccountResultHandler goes on as a login from LoginDialog does. The change button, used
 * before that moment, cancels the login and opens LoginDialog to switch account.
 */
package com.galnelia.jdsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

final class AccountDialog extends Dialog implements View.OnClickListener {
	GameSession session;
	AccountResultHandler handler;
	String username;
	String password;
	/**
	 * True for a quick-play account, which logs in by the device id instead of a password.
	 */
	boolean quickPlay;

	AccountDialog(Context context, int theme) {
		super(context, theme);
		this.session = GameSession.getInstance();
	}

	/**
	 * Gives up the automatic login: opens LoginDialog with the message on top and closes this
	 * window.
	 */
	final void showLoginDialog(String message) {
		new LoginDialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxWindowStyle")).show();
		new PromptDialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxDialogStyle"), message).show();
		this.dismiss();
	}

	/** The only button is the switch-account button. */
	@Override
	public final void onClick(View v) {
		this.handler.removeMessages(0);
		new LoginDialog(getContext(), JdSdkApi.getStyleId(getContext(), "AsyxWindowStyle")).show();
		this.dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(JdSdkApi.getLayoutId(getContext(), "asyx_automatic_login"));
		setCancelable(false);
		HashMap<String, Object> m = AccountUtil.loadAccount(getContext());
		this.username = (String) m.get("username");
		this.password = (String) m.get("password");
		this.quickPlay = (Boolean) m.get("quickPlay");
		TextView account = (TextView) findViewById(JdSdkApi.getViewId(getContext(), "asyx_automatic_account"));
		account.setText(this.username);
		Button changeButton = (Button) findViewById(JdSdkApi.getViewId(getContext(), "asyx_automatic_change"));
		changeButton.setOnClickListener(this);
		this.handler = new AccountResultHandler(this);
		// log in automatically after 3 seconds
		this.handler.sendEmptyMessageDelayed(0, 3000);
	}
}
