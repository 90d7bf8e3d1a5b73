/*
 * Shows a web page payment inside a full-window dialog. The page runs with JavaScript, links are
 * routed by H5WebViewClient, and the close button reports payFail. payType decides which
 * missing-client message is shown, and the listener must be set before show, since both the close
 * button and the web client call it.
 */
package com.galnelia.jdsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

final class H5PayDialog extends Dialog {
	int payType;
	private String url;
	PayResultListener listener;
	
	H5PayDialog(Context context, String url, int payType) {
		super(context, JdSdkApi.getStyleId(context, "AsyxWindowStyle"));
		this.url = url;
		this.payType = payType;
	}
	
	final void setPayResultListener(PayResultListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JdSdkApi.getLayoutId(getContext(), "asyx_dialog_h5_pay"));
		Button b = (Button) findViewById(JdSdkApi.getViewId(getContext(), "asyx_h5_pay_colse"));
		b.setOnClickListener(new CloseClickListener(this));
		WebView webView = (WebView) findViewById(JdSdkApi.getViewId(getContext(), "asyx_h5_pay_webview"));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new H5WebViewClient(this, webView));
		// Not cancelable, so the back key cannot dismiss it and leaving goes through the close
		// button or an external client.
		setCancelable(false);
	}
}
