// Stand-in for the channel sign-in and billing SDK's PoolPayInfo (com.gzyouai.fengniao.sdk.framework): the order the game asks to pay, kept as set.
package com.gzyouai.fengniao.sdk.framework;

public class PoolPayInfo {
	String amount, serverID, serverName, roleID, roleName, roleLevel, productName, productDesc, exchange, custom, productID;

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}
}
