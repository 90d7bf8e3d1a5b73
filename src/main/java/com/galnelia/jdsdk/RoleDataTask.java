/*
 * Submits the role data for an app, server, user and token in a single call; no result is kept or
 * posted back to any handler.
 */
package com.galnelia.jdsdk;

final class RoleDataTask implements Runnable
{
	private final String appId;
	private final String serverId;
	private final String userId;
	private final String token;
	private final RoleData roleData;
	
	RoleDataTask(String appId, String serverId, String userId, String token, RoleData roleData)
  {
    this.appId = appId;
    this.serverId = serverId;
    this.userId = userId;
    this.token = token;
    this.roleData = roleData;
  }
  
  @Override
  public final void run()
  {
    JdSdkApi.writeRoleInfo(this.appId, this.serverId, this.userId, this.token, this.roleData);
  }
}
