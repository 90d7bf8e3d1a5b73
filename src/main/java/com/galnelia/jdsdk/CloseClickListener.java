/*
 * Close button handler for H5PayDialog. It reports payFail to the dialog's listener and does not
 * dismiss the dialog itself.
 */
package com.galnelia.jdsdk;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private H5PayDialog dialog;
	
	CloseClickListener(H5PayDialog dialog) {
		this.dialog = dialog;
	}
	
	/** @see android.view.View.OnClickListener#onClick(android.view.View) */
	@Override
	public final void onClick(View arg0) {
		dialog.listener.payFail();
	}
}
