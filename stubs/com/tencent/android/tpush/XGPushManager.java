// Stand-in for the Tencent XG push SDK's XGPushManager (com.tencent.android.tpush): registration answers at once with a token made for it.
package com.tencent.android.tpush;

import android.content.Context;

import java.security.SecureRandom;

public class XGPushManager {
	public static void registerPush(Context context, XGIOperateCallback callback) {
		byte[] bytes = new byte[20];
		new SecureRandom().nextBytes(bytes);
		StringBuilder token = new StringBuilder();
		for (byte b : bytes) {
			token.append(String.format("%02x", b));
		}
		callback.onSuccess(token.toString(), 0);
	}
}
