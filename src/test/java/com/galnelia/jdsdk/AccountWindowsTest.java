/*
 * Drives the account windows with Robolectric as a player would: typing into fields found by
 * resource name, clicking buttons and waiting for the next window to come on top, with a
 * GameServer started and reset before each test. setUp inits GameSession and calls login, whose
 * first window is RegisterDialog since no account is saved yet. Each test follows one path,
 * register, bind phone, real name, login, automatic login, password change or reset, or agreement,
 * and checks both the prompts shown and the server's state through direct JdSdkApi calls.
 * LoginCalls turns every callback into text such as "success <id> <name>;" or "fail;".
 */
package com.galnelia.jdsdk;

import static com.galnelia.jdsdk.MainLooper.await;
import static com.galnelia.jdsdk.MainLooper.click;
import static gamesvc.GameServer.CP_KEY;
import static gamesvc.GameServer.GAME_KEY;
import static gamesvc.GameServer.GROUP_ID;
import static gamesvc.GameServer.SECRET_KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import gamesvc.GameServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account windows, clicked as a player clicks them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountWindowsTest {

	/**
	 * The same ID number for every real-name submission, through the window or directly.
	 */
	private static final String ID_NO = "110101199001011234";
	private GameServer server;
	private Activity activity;
	private GameSession session;
	private RegisterDialog register;
	/**
	 * A new test instance per test gives each test an empty record of callbacks.
	 */
	private final LoginCalls calls = new LoginCalls();

	@Before
	public void setUp() throws Exception {
		server = GameServer.start();
		// Reset before every test, so no test depends on accounts another one registered.
		server.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		session = GameSession.getInstance();
		// init must run before login; the keys are the server's own constants, so its requests
		// match the server's expected keys.
		session.init(activity, CP_KEY, GAME_KEY, SECRET_KEY, GROUP_ID);
		session.login(calls);
		// login opens its window asynchronously, so the test waits for it instead of reading the
		// top window at once.
		register = awaitOnTop(RegisterDialog.class);
	}

	/** The window on top: the last one shown that still shows. */
	private static Dialog top() {
		// getShownDialogs is in show order; scanning from the end finds the newest one still
		// showing and skips those already dismissed, with null when none shows.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	private static <T extends Dialog> T awaitOnTop(Class<T> type) throws InterruptedException {
		// top() is read again after the wait, so the cast is applied to the dialog that passed the
		// check.
		await(() -> type.isInstance(top()));
		return type.cast(top());
	}

	/**
	 * Ids are looked up by name through JdSdkApi.getViewId, the same way the windows find their
	 * own views.
	 */
	private void type(Dialog dialog, String id, String text) {
		((EditText) dialog.findViewById(JdSdkApi.getViewId(activity, id))).setText(text);
	}

	/** Reads the prompt on top and closes it. */
	private String prompt() throws InterruptedException {
		// Closing the prompt matters: until it goes, the prompt stays on top and hides the window
		// beneath it.
		PromptDialog prompt = awaitOnTop(PromptDialog.class);
		String text = ((TextView) prompt.findViewById(JdSdkApi.getViewId(activity,
				"asyx_user_prompt_box_message"))).getText().toString();
		click(prompt, "asyx_user_prompt_box_submit");
		return text;
	}

	/** Types the phone, taps the SMS button, waits for the reply toast and reads the code as the player reads the SMS. */
	private String sms(Dialog dialog, String phoneId, String smsId, String phone) throws InterruptedException {
		// The toast count is read before clicking, so only a toast raised by this request ends the
		// wait.
		int toasts = ShadowToast.shownToastCount();
		type(dialog, phoneId, phone);
		click(dialog, smsId);
		await(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("验证码获取成功！", ShadowToast.getTextOfLatestToast());
		// The code is taken from the server for that phone, as a player would read it from the
		// SMS.
		return server.captcha(phone);
	}

	/** An account registered by phone (password pass1), real-named or not. */
	private String phoneAccount(String phone, boolean realName) {
		// Builds the account with direct JdSdkApi calls, without any window, so only the window
		// under test is clicked.
		JdSdkApi.createPhoneCaptcha(CP_KEY, SECRET_KEY, phone, 0);
		JdSdkApi.registerByPhone(CP_KEY, GAME_KEY, SECRET_KEY, GROUP_ID, phone, "pass1", server.captcha(phone), "dev");
		if (realName)
			JdSdkApi.verifyRealName(CP_KEY, SECRET_KEY, phone, "张三", ID_NO);
		// Logs in once more just to read the PlayerID the callbacks are expected to carry.
		return (String) login(phone, "pass1").get("PlayerID");
	}

	private static HashMap login(String name, String password) {
		return JdSdkApi.loginPlayer(CP_KEY, GAME_KEY, SECRET_KEY, name, password);
	}

	/**
	 * Passing null leaves no active network, which the windows' network check reports as offline.
	 */
	private void network(NetworkInfo info) {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	@Test
	public void registerByPhoneThenRealNameSubmitLogsIn() throws Exception {
		String code = sms(register, "asyx_registered_phonenumber", "asyx_registered_sms", "13800000001");
		type(register, "asyx_registered_mobile_password", "pass1");
		// substring(1) drops the first digit, so a six-digit code becomes five and is refused with
		// the prompt below; the full code then goes through.
		type(register, "asyx_registered_sms_code", code.substring(1));
		click(register, "asyx_registered_submit");
		assertEquals("请输入6位有效验证码！", prompt());
		type(register, "asyx_registered_sms_code", code);
		click(register, "asyx_registered_submit");

		// A phone registration of a player not yet verified goes on to the real-name window.
		RealNameDialog realName = awaitOnTop(RealNameDialog.class);
		type(realName, "asyx_real_name", "张三");
		type(realName, "asyx_id_card", ID_NO);
		click(realName, "asyx_real_name_verification_submit");
		// Verification runs on a worker thread, so the test waits until a callback has been
		// recorded.
		await(() -> !calls.toString().isEmpty());
		HashMap player = login("13800000001", "pass1");
		assertEquals("true", player.get("isRealName"));
		// Exactly one success, carrying the server's PlayerID and the phone as login name.
		assertEquals("success " + player.get("PlayerID") + " 13800000001;", calls.toString());
		// The successful login also saved the phone as the local account.
		assertEquals("13800000001", AccountUtil.loadAccount(activity).get("username"));
	}

	@Test
	public void registerByUsernameThenBindPhoneWithoutPassword() throws Exception {
		click(register, "asyx_registered_normal_button");
		type(register, "asyx_registered_username", "knight7");
		type(register, "asyx_registered_normal_password", "pass1");
		click(register, "asyx_registered_submit");

		BindPhoneDialog bind = awaitOnTop(BindPhoneDialog.class);
		// After a username registration the bind window hides its password field; binding with the
		// code alone still lets the phone log in with pass1.
		assertEquals(View.GONE, bind.passwordInput.getVisibility());
		type(bind, "asyx_binding_sms_code", sms(bind, "asyx_binding_phone_number", "asyx_binding_sms", "13800000002"));
		click(bind, "asyx_binding_submit");
		awaitOnTop(RealNameDialog.class);
		assertEquals("true", login("13800000002", "pass1").get("isbind"));
	}

	@Test
	public void quickPlayBindsWithPasswordThenLogsInBound() throws Exception {
		click(register, "asyx_registered_qucik_login");
		BindPhoneDialog bind = awaitOnTop(BindPhoneDialog.class);
		// After quick play the password field shows, and the pass3 typed here is what the bound
		// phone later logs in with.
		assertEquals(View.VISIBLE, bind.passwordInput.getVisibility());
		String code = sms(bind, "asyx_binding_phone_number", "asyx_binding_sms", "13800000003");
		type(bind, "asyx_binding_password", "pass3");
		type(bind, "asyx_binding_sms_code", code);
		click(bind, "asyx_binding_submit");
		// not required: closing the real-name window still logs in
		click(awaitOnTop(RealNameDialog.class), "asyx_real_name_verification_close");
		String playerId = (String) login("13800000003", "pass3").get("PlayerID");
		// The callback carries bind.loginName, the name the bind window was opened with.
		assertEquals("success " + playerId + " " + bind.loginName + ";", calls.toString());
		assertEquals("13800000003", AccountUtil.loadAccount(activity).get("username"));

		// A second quick play with the saved bound account logs straight in, with no bind window,
		// adding a second callback.
		RegisterDialog again = new RegisterDialog(activity, JdSdkApi.getStyleId(activity, "AsyxWindowStyle"));
		again.show();
		click(again, "asyx_registered_qucik_login");
		// split(";") drops the trailing empty piece, so "a;b;" counts as 2 entries.
		await(() -> calls.toString().split(";").length == 2);
		assertTrue(calls.toString().endsWith(";success " + playerId + " " + bind.loginName + ";"));
	}

	@Test
	public void loginByNameOpensBindPhoneAndByPhoneLogsIn() throws Exception {
		// Already real-named, so logging in by this phone later skips the real-name window.
		String playerId = phoneAccount("13800000004", true);
		// A name-only account with no phone, so logging in by it opens the bind window.
		JdSdkApi.registerByLoginName(CP_KEY, GAME_KEY, SECRET_KEY, "knight8", "pass1", GROUP_ID, "dev");
		click(register, "asyx_registered_login");
		LoginDialog login = awaitOnTop(LoginDialog.class);
		type(login, "asyx_login_username", "knight8");
		type(login, "asyx_login_password", "wrong");
		click(login, "asyx_login_submit");
		// The expected prompt is the server's own Message for the same wrong login, so the text is
		// not fixed in the test.
		assertEquals(login("knight8", "wrong").get("Message"), prompt());
		type(login, "asyx_login_password", "pass1");
		click(login, "asyx_login_submit");
		// closing the bind-phone window goes on to the real-name window
		click(awaitOnTop(BindPhoneDialog.class), "asyx_binding_close");
		// A direct dismiss() reports nothing, leaving calls empty for the phone login below.
		awaitOnTop(RealNameDialog.class).dismiss();

		login = new LoginDialog(activity, JdSdkApi.getStyleId(activity, "AsyxWindowStyle"));
		login.show();
		type(login, "asyx_login_username", "13800000004");
		type(login, "asyx_login_password", "pass1");
		click(login, "asyx_login_submit");
		await(() -> !calls.toString().isEmpty());
		// A single entry: the real-named, bound phone account logs in with no further window.
		assertEquals("success " + playerId + " 13800000004;", calls.toString());
	}

	@Test
	public void automaticLoginSwitchQuickPlayAndNoNetwork() throws Exception {
		String playerId = phoneAccount("13800000005", true);
		// Saved with the last argument false; at 746 the quick account is saved with true.
		AccountUtil.saveAccount(activity, "13800000005", "pass1", false);
		session.login(calls);
		AccountDialog auto = awaitOnTop(AccountDialog.class);
		assertEquals("13800000005", ((TextView) auto.findViewById(JdSdkApi.getViewId(activity,
				"asyx_automatic_account"))).getText().toString());
		click(auto, "asyx_automatic_change");
		awaitOnTop(LoginDialog.class);
		// Idling 4 seconds after switching passes the time the automatic login waits below (3
		// seconds), yet no callback comes, so the switch stopped it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("", calls.toString());

		session.login(calls);
		awaitOnTop(AccountDialog.class);
		// Left alone, the account window logs in by itself after 3 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		await(() -> !calls.toString().isEmpty());
		assertEquals("success " + playerId + " 13800000005;", calls.toString());

		// A quick account with an empty password makes the automatic login open the bind window
		// with its password field showing.
		AccountUtil.saveAccount(activity, "quick", "", true);
		session.login(calls);
		awaitOnTop(AccountDialog.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, awaitOnTop(BindPhoneDialog.class).passwordInput.getVisibility());

		session.login(calls);
		awaitOnTop(AccountDialog.class);
		// The network goes off before the 3 seconds pass, so the automatic login shows the offline
		// prompt and then the login window.
		network(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("亲,网络好像不通啊...", prompt());
		awaitOnTop(LoginDialog.class);
	}

	@Test
	public void realNameRequiredRefusesEmptyNameAndClosingFails() throws Exception {
		// Built directly with realNameBind true, so verification is required and closing counts as
		// a failure.
		RealNameDialog realName = new RealNameDialog(activity, true, "7", "knight9");
		realName.show();
		click(realName, "asyx_real_name_verification_submit");
		assertEquals("请输入真实姓名！", prompt());
		click(realName, "asyx_real_name_verification_close");
		// Only the close is recorded; the refused empty name reported nothing.
		assertEquals("fail;", calls.toString());
	}

	@Test
	public void changePassword() throws Exception {
		phoneAccount("13800000006", false);
		click(register, "asyx_registered_login");
		click(awaitOnTop(LoginDialog.class), "asyx_login_change_password");
		ChangePasswordDialog change = awaitOnTop(ChangePasswordDialog.class);
		// Ten digits are refused before any request is sent.
		type(change, "asyx_change_username", "1380000000");
		click(change, "asyx_change_sms");
		assertEquals("请输入正确的手机号码！", prompt());
		// The username field doubles as the phone field for the SMS request.
		String code = sms(change, "asyx_change_username", "asyx_change_sms", "13800000006");
		type(change, "asyx_change_old_password", "pass1");
		type(change, "asyx_change_new_password", "pass2");
		type(change, "asyx_change_sms_code", code);
		click(change, "asyx_change_submit");
		assertEquals("密码修改成功！", prompt());
		awaitOnTop(LoginDialog.class);
		assertEquals("true", login("13800000006", "pass2").get("Success"));
	}

	@Test
	public void findPasswordAndClose() throws Exception {
		phoneAccount("13800000007", false);
		click(register, "asyx_registered_login");
		click(awaitOnTop(LoginDialog.class), "asyx_login_find_password");
		FindPasswordDialog find = awaitOnTop(FindPasswordDialog.class);
		type(find, "asyx_find_sms_code", sms(find, "asyx_find_phone_number", "asyx_find_sms", "13800000007"));
		type(find, "asyx_find_password", "pass3");
		// Kept so the network can be restored after the offline attempt.
		NetworkInfo on = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		network(null);
		click(find, "asyx_find_submit");
		assertEquals("亲,网络好像不通啊...", prompt());
		network(on);
		click(find, "asyx_find_submit");
		assertEquals("密码重置成功！", prompt());
		awaitOnTop(LoginDialog.class);
		assertEquals("true", login("13800000007", "pass3").get("Success"));

		// The find-password window's close button leads back to the login window.
		click(awaitOnTop(LoginDialog.class), "asyx_login_find_password");
		click(awaitOnTop(FindPasswordDialog.class), "asyx_find_password_close");
		awaitOnTop(LoginDialog.class);
	}

	@Test
	public void agreementReopensRegisterWhoseClearedCheckIsRefused() throws Exception {
		click(register, "asyx_agreement_btn");
		AgreementDialog agreement = awaitOnTop(AgreementDialog.class);
		WebView web = agreement.findViewById(JdSdkApi.getViewId(activity, "asyx_agreement_web_view"));
		assertEquals("file:///android_asset/asyx_agreement.html", shadowOf(web).getLastLoadedUrl());
		// The agreement page must exist as an asset; available() > 0 shows it is not empty.
		assertTrue(activity.getAssets().open("asyx_agreement.html").available() > 0);
		click(agreement, "asyx_agreement_close");
		RegisterDialog reopened = awaitOnTop(RegisterDialog.class);
		// Closing the agreement shows a new RegisterDialog instead of bringing back the old one.
		assertNotSame(register, reopened);
		// One click clears the check in the reopened window, so the submit is refused before any
		// request.
		click(reopened, "asyx_agreement_check");
		click(reopened, "asyx_registered_submit");
		assertEquals("请先阅读用户协议！", prompt());
	}
}
