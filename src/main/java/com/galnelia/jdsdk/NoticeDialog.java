/*
 * Shows a server notice's title and content with a single submit button handled by
 * NoticeClickListener. intoGame and session are package-visible because that listener reads them
 * to choose between the account dialogs and reporting failure.
 */
package com.galnelia.jdsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

final class NoticeDialog extends Dialog {

	private String title;
	private String content;
	String intoGame;
	GameSession session;

	NoticeDialog(Context context, int theme, String title, String content,
			String intoGame) {
		super(context, theme);
		this.title = title;
		this.content = content;
		this.intoGame = intoGame;
		this.session = GameSession.getInstance();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(JdSdkApi.getLayoutId(this.getContext(),
				"asyx_notice"));
		TextView titleTv = (TextView) this.findViewById(JdSdkApi.getViewId(
				this.getContext(), "asyx_notice_title"));
		titleTv.setText(this.title);
		TextView contentTv = (TextView) this.findViewById(JdSdkApi
				.getViewId(this.getContext(), "asyx_notice_content"));
		contentTv.setText(this.content);
		// Not cancelable, so the back key cannot close it and the submit button is the only way
		// forward.
		this.setCancelable(false);
		Button submitButton = (Button) this.findViewById(JdSdkApi
				.getViewId(this.getContext(), "asyx_notice_submit"));
		submitButton.setOnClickListener(new NoticeClickListener(this));
	}
}
