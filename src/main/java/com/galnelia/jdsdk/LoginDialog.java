/*
 * Shows the login form and drives the login request. Submit validates the input, shows a separate
 * wait dialog and runs LoginTask on a new thread. LoginTask posts its map to resultHandler, which
 * reads usernameInput, passwordInput, waitDialog and session back from this dialog, so those
 * fields stay package-visible. Each of the other three buttons opens another dialog and closes
 * this one.
 */
package com.galnelia.jdsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

final class LoginDialog extends Dialog implements View.OnClickListener {
	GameSession session;
	EditText usernameInput;
	EditText passwordInput;
	Dialog waitDialog;
	LoginResultHandler resultHandler;
	private Button changePasswordButton;
	private Button findPasswordButton;
	private Button closeButton;
	private Button submitButton;

	LoginDialog(Context context, int theme) {
		super(context, theme);
		this.session = GameSession.getInstance();
	}

	/**
	 * Builds a message dialog in the dialog style but does not show it; callers must call show.
	 */
	final PromptDialog createPrompt(String message) {
		return new PromptDialog(getContext(), JdSdkApi.getStyleId(
				getContext(), "AsyxDialogStyle"), message);
	}

	/**
	 * Closing the login form also closes its wait dialog, so after a successful login neither
	 * stays on screen. This relies on waitDialog having been created in onCreate.
	 */
	@Override
	public final void dismiss() {
		super.dismiss();
		this.waitDialog.dismiss();
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == changePasswordButton.getId()) {
			ChangePasswordDialog d = new ChangePasswordDialog(this.getContext(),
					JdSdkApi.getStyleId(session.getActivity(),
							"AsyxWindowStyle"));
			d.show();
			this.dismiss();
		} else if (v.getId() == findPasswordButton.getId()) {
			FindPasswordDialog d = new FindPasswordDialog(this.getContext(),
					JdSdkApi
							.getStyleId(getContext(), "AsyxWindowStyle"));
			d.show();
			this.dismiss();
		} else if (v.getId() == closeButton.getId()) {
			// The button wired as close opens the register dialog instead of only closing this
			// one.
			RegisterDialog d = new RegisterDialog(this.getContext(), JdSdkApi
					.getStyleId(getContext(), "AsyxWindowStyle"));
			d.show();
			this.dismiss();
		} else if (v.getId() == submitButton.getId()) {
			// The username is trimmed but the password is not. LoginResultHandler rereads both the
			// same way, so the saved account matches what was sent.
			String username = this.usernameInput.getText().toString().trim();
			if (username.length() == 0) {
				this.createPrompt("请输入用户名!").show();
				return;
			}
			String password = this.passwordInput.getText().toString();
			if (password.length() == 0) {
				this.createPrompt("").show();
				return;
			}
			// This check runs before the wait dialog is shown, so a tap while offline only shows a
			// prompt.
			if (!AccountUtil.isNetworkAvailable(getContext())) {
				this.createPrompt("亲,网络好像不通啊...").show();
				return;
			}
			// 清空提示文字
			TextView tv = (TextView) this.waitDialog.findViewById(JdSdkApi
					.getViewId(getContext(), "id_wait_progressbar_message"));
			tv.setText("");
			// 显示waitDialog
			this.waitDialog.show();
			// The request runs on its own thread. The result comes back through resultHandler,
			// which was created on the UI thread in onCreate.
			Thread t = new Thread(new LoginTask(this, username, password));
			t.start();
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(JdSdkApi.getLayoutId(this.getContext(),
				"asyx_login"));
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		android.view.WindowManager.LayoutParams lp = this.getWindow()
				.getAttributes();
		// The window is a square, 90% of the shorter screen side. On a 1920x1080 landscape screen
		// both sides become (int)(1080*0.9f)=972.
		if (dm.widthPixels > dm.heightPixels) {
			lp.width = (int) (dm.heightPixels * 0.9f);
			lp.height = (int) (dm.heightPixels * 0.9f);

		} else {
			lp.width = (int) (dm.widthPixels * 0.9f);
			lp.height = (int) (dm.widthPixels * 0.9f);
		}
		this.getWindow().setAttributes(lp);
		this.getWindow().getAttributes().dimAmount = 0;
		this.setCancelable(false);
		this.changePasswordButton = ((Button) this.findViewById(JdSdkApi
				.getViewId(this.getContext(), "asyx_login_change_password")));
		this.changePasswordButton.setOnClickListener(this);
		this.findPasswordButton = ((Button) this
				.findViewById(JdSdkApi.getViewId(this.getContext(),
						"asyx_login_find_password")));
		this.findPasswordButton.setOnClickListener(this);
		this.closeButton = ((Button) this.findViewById(JdSdkApi.getViewId(
				this.getContext(), "asyx_login_colse")));
		this.closeButton.setOnClickListener(this);
		this.submitButton = ((Button) this.findViewById(JdSdkApi.getViewId(
				this.getContext(), "asyx_login_submit")));
		this.submitButton.setOnClickListener(this);
		this.usernameInput = ((EditText) this.findViewById(JdSdkApi
				.getViewId(this.getContext(), "asyx_login_username")));
		this.passwordInput = ((EditText) this.findViewById(JdSdkApi
				.getViewId(this.getContext(), "asyx_login_password")));
		// One wait dialog serves every attempt. LoginResultHandler hides it instead of dismissing
		// it, so a retry can show it again.
		this.waitDialog = new Dialog(this.getContext(), JdSdkApi
				.getStyleId(this.getContext(), "AsyxDialogStyle"));
		this.waitDialog.setContentView(JdSdkApi.getLayoutId(this
				.getContext(), "asyx_wait_progressdialog"));
		this.waitDialog.setCancelable(false);
		this.resultHandler = new LoginResultHandler(this);
	}
}
