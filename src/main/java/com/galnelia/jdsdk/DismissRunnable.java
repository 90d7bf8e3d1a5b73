/*
 * Delayed task from LoadingDialog.onCreate. It asks the dialog's handler to dismiss it, and the
 * 0x01 code is not checked.
 */
package com.galnelia.jdsdk;

final class DismissRunnable implements Runnable {
	private LoadingDialog dialog;
	
	DismissRunnable(LoadingDialog dialog) {
		this.dialog = dialog;
	}
	
	/** @see java.lang.Runnable#run() */
	@Override
	public final void run() {
		dialog.handler.sendEmptyMessage(0x01);
	}
}
