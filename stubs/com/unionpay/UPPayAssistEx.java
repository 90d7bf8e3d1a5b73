// Stand-in for the UnionPay client (com.unionpay): it never pays, it hands the order to a pay app, whose answer comes back to the activity's onActivityResult.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		activity.startActivityForResult(new Intent("com.unionpay.uppay.PAY").putExtra("tn", tn).putExtra("mode", mode), 10);
	}
}
