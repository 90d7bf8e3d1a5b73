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
    static HttpDnsService httpDnsService;

    static public String getIpByHostAsync(String hostname){
    	return httpDnsService.getIpByHostAsync(hostname);
    }

    /**
     * Returns an empty string when the URL is malformed or the lookup gives null; otherwise only
     * the first occurrence of the host text is swapped for the IP string.
     */
    static public String getTargetUrlAsync(String url){
        String urlnew = "";
        try {
            URL parsedUrl = new URL(url);
            String urlhost = parsedUrl.getHost();
            String ip = httpDnsService.getIpByHostAsync(urlhost);
            if(ip != null){
                urlnew = url.replaceFirst(urlhost, ip);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return urlnew;
    }

    static public void initialize(String accountID) {
        httpDnsService = HttpDns.getService(Cocos2dxActivity.getContext(),accountID);
    }
}
