// Stand-in for the channel sign-in and billing SDK's PoolRoleInfo (com.gzyouai.fengniao.sdk.framework): the role data the game submits, kept as set.
package com.gzyouai.fengniao.sdk.framework;

public class PoolRoleInfo {
	String callType, roleID, serverID, serverName, custom, roleName, roleSex, roleLevel, diamond, partyName, roleType, vipLevel, moneyType;
	int roleCTime;
	long roleChangeTime;

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleSex(String roleSex) {
		this.roleSex = roleSex;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setDiamond(String diamond) {
		this.diamond = diamond;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public void setRoleCTime(int roleCTime) {
		this.roleCTime = roleCTime;
	}

	public void setRoleChangeTime(long roleChangeTime) {
		this.roleChangeTime = roleChangeTime;
	}
}
