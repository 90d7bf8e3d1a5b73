/*
 * Reports SDK initialisation for the app id, key and channel, with device info read from the
 * activity and the server and role ids; the call's result is discarded, so nothing is posted back.
 */
package com.galnelia.jdsdk;

import android.app.Activity;

final class SdkInitTask implements Runnable
{
	private final String appId;
	private final String appKey;
	private final String channel;
	private final Activity activity;
	private final String serverId;
	private final String roleId;
	
   SdkInitTask(String appId, String appKey, String channel, Activity activity, String serverId, String roleId)
  {
    this.appId = appId;
    this.appKey = appKey;
    this.channel = channel;
    this.activity = activity;
    this.serverId = serverId;
    this.roleId = roleId;
  }

  @Override
  public final void run()
  {
    JdSdkApi.reportInit(this.appId, this.appKey, this.channel, AccountUtil.getDeviceInfo(this.activity), this.serverId, this.roleId);
  }
}
