/*
 * Submits the role data for the cp key, game key, secret key and player in a single call; no
 * result is kept or posted back to any handler.
 */
package com.galnelia.jdsdk;

final class RoleDataTask implements Runnable
{
	private final String cpKey;
	private final String gameKey;
	private final String secretKey;
	private final String playerId;
	private final RoleData roleData;
	
	RoleDataTask(String cpKey, String gameKey, String secretKey, String playerId, RoleData roleData)
  {
    this.cpKey = cpKey;
    this.gameKey = gameKey;
    this.secretKey = secretKey;
    this.playerId = playerId;
    this.roleData = roleData;
  }
  
  @Override
  public final void run()
  {
    JdSdkApi.writeRoleInfo(this.cpKey, this.gameKey, this.secretKey, this.playerId, this.roleData);
  }
}
