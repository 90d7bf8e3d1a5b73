/*
 * Reports the device's activation for the cp key, game key and secret key, with the channel's
 * group id, this device's id and its MAC address read through the activity; the call's result is
 * discarded, so nothing is posted back.
 */
package com.galnelia.jdsdk;

import android.app.Activity;

final class SdkInitTask implements Runnable
{
	private final String cpKey;
	private final String secretKey;
	private final String gameKey;
	private final Activity activity;
	private final String groupId;
	
   SdkInitTask(String cpKey, String secretKey, String gameKey, Activity activity, String groupId)
  {
    this.cpKey = cpKey;
    this.secretKey = secretKey;
    this.gameKey = gameKey;
    this.activity = activity;
    this.groupId = groupId;
  }

  @Override
  public final void run()
  {
    JdSdkApi.activateDevice(this.cpKey, this.gameKey, this.secretKey, this.groupId, AccountUtil.getDeviceId(this.activity), AccountUtil.getDeviceInfo(this.activity));
  }
}
