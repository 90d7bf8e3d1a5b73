/*
 * Keeps http and https pages inside the payment WebView and sends any other scheme to an external
 * app with an ACTION_VIEW intent. If no app can take it, a toast matched to payType is shown and
 * payFail is reported. A null URL returns false so the WebView handles it, and all other cases
 * return true, marking the load as handled here.
 */
package com.galnelia.jdsdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class H5WebViewClient extends WebViewClient {
	private final WebView webView;
	private H5PayDialog dialog;
			
	H5WebViewClient(H5PayDialog dialog, WebView webView) {
		this.dialog = dialog;
		this.webView = webView;
	}
	
	/** @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String) */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url == null) {
			return false;
		}
		if (url.startsWith("http"))  {
			webView.loadUrl(url);
		} else {
			// non-http schemes are handed to the pay client app
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// A null component lets the system pick whichever installed app handles the
				// scheme.
				intent.setComponent(null);
				dialog.getContext().startActivity(intent);
			} catch (Exception e) {
				// payType 1 and 2 name the missing Alipay or WeChat client; other types get a
				// generic message.
				switch (dialog.payType) {
				case 1:
					Toast.makeText(dialog.getContext(), "请先安装支付宝客户端", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(dialog.getContext(), "请先安装微信客户端", Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(dialog.getContext(), "启动客户端失败", Toast.LENGTH_SHORT).show();
					break;
				}
				dialog.listener.payFail();
				e.printStackTrace();
			}
		}
		return true;
	}
}
