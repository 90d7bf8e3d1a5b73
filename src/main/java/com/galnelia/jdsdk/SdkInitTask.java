/*
 * Reports the device's activation for the cp key, game key and secret key, with the channel's
 * group id, this device's id and its MAC address read through the activity; the call's result is
 * discarded, so nothing is posted back.
 */
package com.galnelia.jdsdk;

import android.app.Activity;

final class SdkInitTask implements Runnable
{
	private final String appId;
	private final String appKey;
	private final String channel;
	private final Activity activity;
	private final String groupId;
	
   SdkInitTask(String appId, String appKey, String channel, Activity activity, String groupId)
  {
    this.appId = appId;
    this.appKey = appKey;
    this.channel = channel;
    this.activity = activity;
    this.groupId = groupId;
  }

  @Override
  public final void run()
  {
    JdSdkApi.activateDevice(this.appId, this.channel, this.appKey, this.groupId, AccountUtil.getDeviceId(this.activity), AccountUtil.getDeviceInfo(this.activity));
  }
}
