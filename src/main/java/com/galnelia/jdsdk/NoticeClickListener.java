/*
 * Handles the notice's submit button. When intoGame is "true" it opens the register dialog if no
 * username is saved, or the account dialog otherwise; any other value reports a login failure. The
 * notice is closed either way.
 */
package com.galnelia.jdsdk;

import android.view.View;

import java.util.HashMap;

final class NoticeClickListener implements View.OnClickListener {

	private NoticeDialog dialog;

	NoticeClickListener(NoticeDialog d) {
		this.dialog = d;
	}

	@Override
	public final void onClick(View v) {
		if (this.dialog.intoGame.equals("true")) {
			HashMap<String, Object> m = AccountUtil.loadAccount(this.dialog
					.getContext());
			if (((String) m.get("username")).equals("")) {
				RegisterDialog d = new RegisterDialog(this.dialog.getContext(),
						JdSdkApi.getStyleId(this.dialog.getContext(),
								"AsyxDialogStyle"));
				d.show();
			} else {
				AccountDialog d = new AccountDialog(this.dialog.getContext(),
						JdSdkApi.getStyleId(this.dialog.getContext(),
								"AsyxDialogStyle"));
				d.show();
			}
		} else {
			this.dialog.session.getLoginCallback().loginFail();
		}
		this.dialog.dismiss();
	}
}
