/*
 * Shows one message with a submit button that dismisses it. Any dismiss listener a caller has set
 * then runs, which WaitDialog uses to report a login failure.
 */
package com.galnelia.jdsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

final class PromptDialog extends Dialog {

	private String message;

	PromptDialog(Context context, int theme, String message) {
		super(context, theme);
		this.message = message;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android requires window features to be requested
		// before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(JdSdkApi.getLayoutId(this.getContext(),
				"asyx_user_prompt"));

		Button submitButton = (Button) this.findViewById(JdSdkApi
				.getViewId(this.getContext(),
						"asyx_user_prompt_box_submit"));
		TextView messageTextView = (TextView) this.findViewById(JdSdkApi
				.getViewId(this.getContext(),
						"asyx_user_prompt_box_message"));
		messageTextView.setText(this.message);

		// Not cancelable, so only the submit button closes it.
		this.setCancelable(false);
		submitButton.setOnClickListener(new PromptDismissListener(this));
	}

}
