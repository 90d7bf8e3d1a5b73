/*
 * Polls a condition for at most 400 rounds of 25 ms, about ten seconds, idling the main looper
 * each round so that results posted by worker threads run, and then asserts it. click presses a
 * dialog view found by resource name.
 */
package com.galnelia.jdsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while the SDK's worker threads talk to the server stand-in. */
final class MainLooper {
	private MainLooper() {
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static void click(Dialog dialog, String id) {
		dialog.findViewById(JdSdkApi.getViewId(dialog.getContext(), id)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
