/*
 * Checks GameSession against a GameServer started and reset before each test: init reports the
 * device activation, login picks its first window from the saved account and the server's notice,
 * a wrong secret or no network ends in a prompt and loginFail, loginSuccess reports the player
 * online and role data reaches the server, and LoadingDialog fills the screen and closes by
 * itself. Requests are asserted through the records the server keeps per method name, read in
 * arrival order. LoginCalls turns each callback into text such as "fail;".
 */
package com.galnelia.jdsdk;

import static com.galnelia.jdsdk.MainLooper.await;
import static com.galnelia.jdsdk.MainLooper.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.TextView;

import gamesvc.GameServer;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameSessionTest {

	private GameServer server;
	private Activity activity;
	private GameSession session;
	private final LoginCalls calls = new LoginCalls();

	@Before
	public void setUp() throws Exception {
		server = GameServer.start();
		server.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		session = GameSession.getInstance();
		init(GameServer.SECRET_KEY);
	}

	private void init(String secretKey) throws Exception {
		session.init(activity, GameServer.CP_KEY, GameServer.GAME_KEY, secretKey, GameServer.GROUP_ID);
		// The activation is sent asynchronously, so init waits for its record; a second init, as
		// at 918, finds setUp's record already there and returns at once.
		await(() -> !server.records("ActivedDeviceAdd").isEmpty());
	}

	private static <T extends Dialog> T awaitDialog(Class<T> type) throws InterruptedException {
		// getLatestDialog gives only the newest dialog, which must be both of the wanted type and
		// still showing.
		await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return type.cast(ShadowDialog.getLatestDialog());
	}

	@Test
	public void initReportsTheActivationWithTheGroupAndDevice() {
		// Record 0 is the activation from setUp's init.
		Map<String, String> activation = server.records("ActivedDeviceAdd").get(0);
		assertEquals(GameServer.GAME_KEY, activation.get("GameKey"));
		// GROUP_ID is sent as ChannelKey and the device id as IMEI.
		assertEquals(GameServer.GROUP_ID, activation.get("ChannelKey"));
		assertEquals(AccountUtil.getDeviceId(activity), activation.get("IMEI"));
	}

	@Test
	public void loginOpensRegisterAccountOrNoticeWindow() throws Exception {
		// No saved account opens RegisterDialog; once one is saved, login opens AccountDialog
		// instead.
		session.login(calls);
		awaitDialog(RegisterDialog.class);

		AccountUtil.saveAccount(activity, "player1", "secret1", false);
		session.login(calls);
		awaitDialog(AccountDialog.class);

		// A notice is shown before the account window; with its third value "true", submitting
		// goes on to AccountDialog and closes the notice.
		server.setNotice("Maintenance", "Back at noon", "true");
		session.login(calls);
		NoticeDialog notice = awaitDialog(NoticeDialog.class);
		assertEquals("Back at noon", ((TextView) notice.findViewById(
				JdSdkApi.getViewId(activity, "asyx_notice_content"))).getText().toString());
		click(notice, "asyx_notice_submit");
		awaitDialog(AccountDialog.class);
		assertFalse(notice.isShowing());

		// With "false", submitting the notice ends the login with loginFail.
		server.setNotice("Closed", "Come back later", "false");
		session.login(calls);
		click(awaitDialog(NoticeDialog.class), "asyx_notice_submit");
		// Exactly one failure: the earlier logins only opened windows and reported nothing.
		assertEquals("fail;", calls.toString());
	}

	@Test
	public void wrongSecretOrNoNetworkShowsThePromptThenFails() throws Exception {
		// A wrong secret makes login show a prompt whose submit reports loginFail.
		init("wrong-secret");
		session.login(calls);
		click(awaitDialog(PromptDialog.class), "asyx_user_prompt_box_submit");
		assertEquals("fail;", calls.toString());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is the offline case; its prompt likewise ends in a failure.
		shadowOf(cm).setActiveNetworkInfo(null);
		session.login(calls);
		click(awaitDialog(PromptDialog.class), "asyx_user_prompt_box_submit");
		// Each failed login appends its own entry, giving two.
		assertEquals("fail;fail;", calls.toString());
	}

	@Test
	public void loginSuccessGoesOnlineAndRoleDataReachesTheLogHost() throws Exception {
		session.login(calls);
		// The register window is closed and the callback called directly, so only the session's
		// own side effects are checked.
		awaitDialog(RegisterDialog.class).dismiss();
		session.getLoginCallback().loginSuccess("1001", "player1");
		assertEquals("success 1001 player1;", calls.toString());
		// After success the session keeps the login name the callback was given.
		assertEquals("player1", session.getLoginName());
		await(() -> !server.records("UpdatePlayersOnLine").isEmpty());
		Map<String, String> online = server.records("UpdatePlayersOnLine").get(0);
		// The online report carries the player id from loginSuccess and the device id.
		assertEquals("1001", online.get("PlayerId"));
		assertEquals(AccountUtil.getDeviceId(activity), online.get("DeviceCode"));

		// Only five fields are set; the rest stay null.
		RoleData role = new RoleData();
		role.setRoleID("r7");
		role.setRoleName("Knight");
		role.setRoleLevel("12");
		role.setServerID("s1");
		role.setServerName("First");
		session.submitRoleData(role);
		await(() -> !server.records("WriteRoleInfo").isEmpty());
		Map<String, String> written = server.records("WriteRoleInfo").get(0);
		// PlayerID comes from the earlier loginSuccess, not from RoleData.
		assertEquals("1001", written.get("PlayerID"));
		assertEquals(GameServer.GAME_KEY, written.get("GameKey"));
		assertEquals("Knight", written.get("RoleName"));
		assertEquals("12", written.get("RoleLevel"));
		assertEquals("First", written.get("ServerName"));
	}

	@Test
	public void loadingDialogCoversTheScreenAndClosesAfterThreeSeconds() {
		LoadingDialog dialog = new LoadingDialog(activity, JdSdkApi.getStyleId(activity, "AsyxDialogStyle"));
		dialog.show();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The window is sized to the full screen in pixels.
		assertEquals(dm.widthPixels, dialog.getWindow().getAttributes().width);
		assertEquals(dm.heightPixels, dialog.getWindow().getAttributes().height);
		// Still showing at 2.9 s but gone at 3.1 s, so it closes itself around 3 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(dialog.isShowing());
	}
}
