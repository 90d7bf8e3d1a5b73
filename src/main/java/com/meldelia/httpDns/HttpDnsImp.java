/*
 * Resolves hostnames through the HTTP DNS service and rewrites URLs to use the resolved IP.
 * initialize must run first, since both lookup methods dereference the static service it sets.
 */
package com.meldelia.httpDns;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.net.MalformedURLException;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HttpDnsImp{
    static HttpDnsService httpDnsServers;

    static public String getIpByHostAsync(String hostname){
    	return httpDnsServers.getIpByHostAsync(hostname);
    }

    /**
     * Returns an empty string when the URL is malformed or the lookup gives null; otherwise only
     * the first occurrence of the host text is swapped for the IP string.
     */
    static public String getTargetUrlAsync(String url){
        URL urls = null;
        String urlnew = "";
        try {
            urls = new URL(url);
            String urlhost = urls.getHost();
            String ips = httpDnsServers.getIpByHostAsync(urlhost);
            if(ips != null){
                urlnew = url.replaceFirst(urlhost, ips);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return urlnew;
    }

    static public void initialize(String accountID) {
        httpDnsServers = HttpDns.getService(Cocos2dxActivity.getContext(),accountID);
    }
}
