/*
 * Reports a login failure to the session's login callback whenever the prompt it is attached to is
 * dismissed.
 */
package com.galnelia.jdsdk;

import android.content.DialogInterface;

final class LoginFailDismissListener implements DialogInterface.OnDismissListener {

	private WaitDialog dialog;

	LoginFailDismissListener(WaitDialog d) {
		this.dialog = d;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		this.dialog.session.getLoginCallback().loginFail();
	}
}
