/*
 * Handler owned by LoadingDialog that dismisses the dialog on any message it receives. The
 * message's what value is ignored.
 */
package com.galnelia.jdsdk;

import android.os.Handler;
import android.os.Message;

final class LoadingHandler extends Handler {
	private LoadingDialog dialog;
	
	LoadingHandler(LoadingDialog dialog) {
		this.dialog = dialog;
	}
	
	/** @see android.os.Handler#handleMessage(android.os.Message) */
	@Override
	public final void handleMessage(Message msg) {
		dialog.dismiss();
	}
}
