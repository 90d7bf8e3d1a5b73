/*
 * Counts down RegisterDialog's SMS button, one second per message: from 60 the first message shows
 * 59; at zero it clears the text, sets smsReady, cancels countdownTimer and restores 60.
 */
package com.galnelia.jdsdk;

import android.os.Handler;
import android.os.Message;

final class RegisterCountdownHandler extends Handler {

	private RegisterDialog dialog;

	RegisterCountdownHandler(RegisterDialog d) {
		this.dialog = d;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.dialog.countdownSeconds--;
		if (this.dialog.countdownSeconds == 0) {
			this.dialog.smsReady = true;
			this.dialog.smsButton.setText("");
			this.dialog.countdownTimer.cancel();
			this.dialog.countdownSeconds = 60;
		}else{
			String smsButtonText = this.dialog.countdownSeconds + "";
			this.dialog.smsButton.setText(smsButtonText);
		}
	}

}
