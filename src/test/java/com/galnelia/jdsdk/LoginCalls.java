package com.galnelia.jdsdk;

/** The game's side of login in the window tests: writes down each call, in order. */
final class LoginCalls implements LoginCallback {
	private final StringBuilder calls = new StringBuilder();

	@Override
	public void loginSuccess(String playerId, String loginName) {
		calls.append("success ").append(playerId).append(' ').append(loginName).append(';');
	}

	@Override
	public void loginFail() {
		calls.append("fail;");
	}

	@Override
	public String toString() {
		return calls.toString();
	}
}
