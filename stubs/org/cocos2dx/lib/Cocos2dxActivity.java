// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (org.cocos2dx.lib): the game's activity, with no engine behind it.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	// There is no GL thread here: the runnable runs on the UI thread.
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
