/*
 * The game's login callback, handed in to GameSession.login; every window reports its outcome
 * through the session's own callback, which passes it on to this one.
 */
package com.galnelia.jdsdk;

public interface LoginCallback {

	void loginSuccess(String playerId, String loginName);

	void loginFail();
}
