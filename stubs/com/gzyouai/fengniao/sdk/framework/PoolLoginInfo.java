// Stand-in for the channel sign-in and billing SDK's PoolLoginInfo (com.gzyouai.fengniao.sdk.framework): what a login hands the game.
package com.gzyouai.fengniao.sdk.framework;

public class PoolLoginInfo {
	private final String openID, timestamp, serverSign, token, userType;

	PoolLoginInfo(String openID, String timestamp, String serverSign, String token, String userType) {
		this.openID = openID;
		this.timestamp = timestamp;
		this.serverSign = serverSign;
		this.token = token;
		this.userType = userType;
	}

	public String getOpenID() {
		return openID;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getServerSign() {
		return serverSign;
	}

	public String getToken() {
		return token;
	}

	public String getUserType() {
		return userType;
	}
}
