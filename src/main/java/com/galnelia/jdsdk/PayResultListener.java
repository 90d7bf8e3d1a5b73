/*
 * The game's pay result listener, handed in to GameSession.pay; the recharge screen reports the
 * outcome of the order through it.
 */
package com.galnelia.jdsdk;

public interface PayResultListener {

	void payFail();

	void paySuccess();
}
