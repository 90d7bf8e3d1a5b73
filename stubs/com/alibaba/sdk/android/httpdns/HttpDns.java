// Stand-in for Alibaba's HTTP DNS SDK entry point: one HttpDnsService per account.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.HashMap;

public class HttpDns {
	private static final HashMap<String, HttpDnsService> services = new HashMap<String, HttpDnsService>();

	public static synchronized HttpDnsService getService(Context context, String accountId) {
		HttpDnsService service = services.get(accountId);
		if (service == null) {
			service = new HttpDnsService();
			services.put(accountId, service);
		}
		return service;
	}
}
