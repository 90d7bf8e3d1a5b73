// Stand-in for the Tencent XG push SDK's XGPushConfig (com.tencent.android.tpush): there is no push service to configure.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	public static void enableDebug(Context context, boolean debug) {
	}
}
