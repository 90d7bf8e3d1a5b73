/*
 * Full-screen, untitled, non-cancelable loading dialog that closes itself about 3 seconds after
 * creation. The delay runs on a Handler made in onCreate. DismissRunnable then sends a message to
 * the dialog's LoadingHandler, which calls dismiss on the thread of the looper where the dialog
 * was constructed.
 */
package com.galnelia.jdsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

public final class LoadingDialog extends Dialog {
	Handler handler = new LoadingHandler(this);
	
	public LoadingDialog(Context context, int dialogTheme) {
		super(context, dialogTheme);
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(JdSdkApi.getLayoutId(getContext(), "asyx_loading"));
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window is sized to the display's pixel dimensions, so it covers the whole screen.
		lp.width = dm.widthPixels;
		lp.height = dm.heightPixels;
		getWindow().setAttributes(lp);
		setCancelable(false);
		// dismiss automatically after 3 seconds
		Handler h = new Handler();
		h.postDelayed(new DismissRunnable(this), 3000);
	}
}
