/*
 * Closes the given prompt dialog when its button is clicked.
 */
package com.galnelia.jdsdk;

import android.view.View;

final class PromptDismissListener implements View.OnClickListener {

	private PromptDialog dialog;

	PromptDismissListener(PromptDialog d) {
		this.dialog = d;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
