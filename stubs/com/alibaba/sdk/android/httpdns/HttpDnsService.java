// Stand-in for Alibaba's HTTP DNS service: resolves through the JVM's resolver.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HttpDnsService {
	/** The host's address text, or null when it does not resolve. */
	public String getIpByHostAsync(String host) {
		if (host.isEmpty()) {
			return null; // an empty host has no address
		}
		try {
			return InetAddress.getByName(host).getHostAddress();
		} catch (UnknownHostException e) {
			return null;
		}
	}
}
