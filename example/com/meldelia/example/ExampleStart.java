/*
 * The start (mvn -q test -Pstart), not a test: starts the server stand-in, launches the example
 * activity under Robolectric, opens the SDK's login window with GameSession.login, prints the
 * texts on screen and saves a screenshot of the window as login-window.png in the build directory.
 */
package com.meldelia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnelia.jdsdk.GameSession;
import com.galnelia.jdsdk.LoginCallback;

import gamesvc.GameServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleStart {

	@Test
	public void start() throws Exception {
		GameServer.start();
		Robolectric.buildActivity(ExampleActivity.class).setup();
		GameSession.getInstance().login(new LoginCallback() {
			@Override
			public void loginSuccess(String playerId, String loginName) {
				System.out.println("Logged in: " + playerId + " " + loginName);
			}

			@Override
			public void loginFail() {
				System.out.println("Login failed");
			}
		});
		// The wait dialog asks the server for a notice, then goes on to the next window.
		Dialog dialog = null;
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing() && !dialog.getClass().getSimpleName().equals("WaitDialog")) {
				break;
			}
			Thread.sleep(100);
		}
		View decor = dialog.getWindow().getDecorView();
		System.out.println("Window on screen: " + dialog.getClass().getSimpleName());
		printTexts(decor);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The class path's first folder lies in the build directory.
		File file = new File(new File(ExampleStart.class.getResource("/").toURI()).getParentFile(), "login-window.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			String hint = textView.getHint() == null ? "" : " (hint: " + textView.getHint() + ")";
			if (textView.getText().length() > 0 || !hint.isEmpty()) {
				System.out.println(view.getClass().getSimpleName() + ": " + textView.getText() + hint);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
