/*
 * Shows the user agreement, the HTML asset asyx_agreement.html, in a WebView. The close button
 * dismisses it; RegisterDialog sets a WindowReopenListener that then reopens the register window.
 */
package com.galnelia.jdsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

final class AgreementDialog extends Dialog implements View.OnClickListener {

	AgreementDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public final void onClick(View v) {
		this.dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JdSdkApi.getLayoutId(getContext(), "asyx_dialog_agreement"));
		Button b = (Button) findViewById(JdSdkApi.getViewId(getContext(), "asyx_agreement_close"));
		b.setOnClickListener(this);
		WebView webView = (WebView) findViewById(JdSdkApi.getViewId(getContext(), "asyx_agreement_web_view"));
		webView.loadUrl("file:///android_asset/asyx_agreement.html");
	}
}
