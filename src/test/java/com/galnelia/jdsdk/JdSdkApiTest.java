/*
 * Exercises the static JdSdkApi calls against a GameServer that each test starts and resets,
 * checking the string-valued maps the calls return. The helpers shorten the repeated argument
 * lists. sms asks for a code and reads back the one the server issued, so a test calls it just
 * before the request that uses that code. The server keeps the fields of each request under its
 * method name, which recorded() and the order test search to confirm what arrived. The last test
 * compares Md5Digest's uppercase hex with MessageDigest from four threads at once.
 */
package com.galnelia.jdsdk;

import static gamesvc.GameServer.CP_KEY;
import static gamesvc.GameServer.GAME_KEY;
import static gamesvc.GameServer.GROUP_ID;
import static gamesvc.GameServer.SECRET_KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import asyx.ksoap2.serialization.SoapPrimitive;

import gamesvc.GameServer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each JdSdkApi call group over HTTPS against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JdSdkApiTest {
	private static final String PHONE = "13800000001";
	private GameServer server;

	@Before
	public void setUp() {
		server = GameServer.start();
		server.reset();
	}

	/** Asks the server for an SMS code and reads it as the player would. */
	private String sms(String phone) {
		// Asserting here makes a failed send fail inside the helper instead of later as a
		// wrong-code rejection.
		assertEquals("true", JdSdkApi.createPhoneCaptcha(CP_KEY, SECRET_KEY, phone, 1).get("Success"));
		return server.captcha(phone);
	}

	private HashMap login(String name, String password) {
		return JdSdkApi.loginPlayer(CP_KEY, GAME_KEY, SECRET_KEY, name, password);
	}

	private HashMap register(String name) {
		return JdSdkApi.registerByLoginName(CP_KEY, GAME_KEY, SECRET_KEY, name, "pw", GROUP_ID, "device");
	}

	private boolean recorded(String method, String name, String value) {
		// Comparing with value.equals keeps records that lack the field from matching, since get
		// gives null for them.
		return server.records(method).stream().anyMatch(record -> value.equals(record.get(name)));
	}

	@Test
	public void signatureAndNotice() {
		HashMap notice = JdSdkApi.fetchNotice(CP_KEY, GAME_KEY, SECRET_KEY);
		assertEquals("true", notice.get("Success"));
		assertEquals("false", notice.get("IsShow"));
		// A wrong secret yields the server's signature-error message, and an unknown game key
		// fails plainly.
		assertEquals("签名错误", JdSdkApi.fetchNotice(CP_KEY, GAME_KEY, "wrong").get("Message"));
		assertEquals("false", JdSdkApi.fetchNotice(CP_KEY, "other game", SECRET_KEY).get("Success"));

		// Before this call IsShow is "false"; the third argument comes back as IntoGame.
		server.setNotice("Title", "Content", "1");
		notice = JdSdkApi.fetchNotice(CP_KEY, GAME_KEY, SECRET_KEY);
		assertEquals("Title", notice.get("Title"));
		assertEquals("Content", notice.get("Content"));
		assertEquals("1", notice.get("IntoGame"));
	}

	@Test
	public void registerAndLogin() {
		assertEquals("false", JdSdkApi.createPhoneCaptcha(CP_KEY, SECRET_KEY, "12345", 1).get("Success"));
		String code = sms(PHONE);
		assertEquals(6, code.length());
		// The wrong code is refused before any account exists, so the call on the next line is the
		// first registration of PHONE.
		assertEquals("false", JdSdkApi.registerByPhone(CP_KEY, GAME_KEY, SECRET_KEY, GROUP_ID, PHONE, "pw", "wrong", "device").get("Success"));
		HashMap player = JdSdkApi.registerByPhone(CP_KEY, GAME_KEY, SECRET_KEY, GROUP_ID, PHONE, "pw", code, "device");
		assertEquals("true", player.get("Success"));
		assertEquals(PHONE, player.get("Loginname"));
		assertEquals("false", player.get("isRealNameBind"));
		// A fresh, valid code still cannot register a phone that is taken.
		assertEquals("false", JdSdkApi.registerByPhone(CP_KEY, GAME_KEY, SECRET_KEY, GROUP_ID, PHONE, "pw", sms(PHONE), "device").get("Success"));

		assertEquals("true", register("player").get("Success"));
		assertEquals("false", register("player").get("Success"));

		HashMap logged = login(PHONE, "pw");
		assertEquals(player.get("PlayerID"), logged.get("PlayerID"));
		// Phone-registered accounts report isbind "true" and name-registered ones report "false".
		assertEquals("true", logged.get("isbind"));
		assertEquals("false", login("player", "pw").get("isbind"));
		assertEquals("false", login("player", "wrong").get("Success"));
	}

	@Test
	public void quickPlayAndBind() {
		HashMap guest = JdSdkApi.getPlayerByImei(CP_KEY, GAME_KEY, SECRET_KEY, "imei", GROUP_ID, "device");
		assertEquals("false", guest.get("isbind"));
		// The same imei gives back the same guest PlayerID, so quick play reuses the account
		// instead of making a new one.
		assertEquals(guest.get("PlayerID"), JdSdkApi.getPlayerByImei(CP_KEY, GAME_KEY, SECRET_KEY, "imei", GROUP_ID, "device").get("PlayerID"));
		String name = (String) guest.get("Loginname");
		// Binding also sets the password to its last argument, which is why the login below uses
		// "new".
		assertEquals("true", JdSdkApi.bindFastPlayerPhone(CP_KEY, SECRET_KEY, name, PHONE, sms(PHONE), "new").get("Success"));
		assertEquals("true", login(name, "new").get("isbind"));

		register("player");
		String phone = "13800000002";
		assertEquals("false", JdSdkApi.bindPhoneByPassword(CP_KEY, SECRET_KEY, "player", phone, sms(phone), "wrong").get("Success"));
		assertEquals("false", JdSdkApi.bindPhoneByPassword(CP_KEY, SECRET_KEY, "player", PHONE, sms(PHONE), "pw").get("Success"));
		assertEquals("true", JdSdkApi.bindPhoneByPassword(CP_KEY, SECRET_KEY, "player", phone, server.captcha(phone), "pw").get("Success"));
		assertEquals("player", login(phone, "pw").get("Loginname"));
	}

	@Test
	public void changeAndResetPassword() {
		// The result is not checked, yet every later step needs this account to exist with
		// password "pw".
		JdSdkApi.registerByPhone(CP_KEY, GAME_KEY, SECRET_KEY, GROUP_ID, PHONE, "pw", sms(PHONE), "device");
		assertEquals("false", JdSdkApi.changePassword(CP_KEY, SECRET_KEY, PHONE, "wrong", "new", sms(PHONE)).get("Success"));
		assertEquals("true", JdSdkApi.changePassword(CP_KEY, SECRET_KEY, PHONE, "pw", "new", server.captcha(PHONE)).get("Success"));
		assertEquals("true", login(PHONE, "new").get("Success"));

		// An empty code is refused; the reset on the next line replaces "new", so only "reset"
		// logs in afterwards.
		assertEquals("false", JdSdkApi.resetPassword(CP_KEY, SECRET_KEY, PHONE, "", "reset").get("Success"));
		assertEquals("true", JdSdkApi.resetPassword(CP_KEY, SECRET_KEY, PHONE, sms(PHONE), "reset").get("Success"));
		assertEquals("false", login(PHONE, "new").get("Success"));
		assertEquals("true", login(PHONE, "reset").get("Success"));
	}

	@Test
	public void realName() {
		// With this flag set, new accounts report isRealNameBind "true" but isRealName stays
		// "false" until verifyRealName succeeds.
		server.setRealNameBind(true);
		HashMap player = register("player");
		assertEquals("true", player.get("isRealNameBind"));
		assertEquals("false", player.get("isRealName"));
		assertEquals("false", JdSdkApi.verifyRealName(CP_KEY, SECRET_KEY, "player", "张三", "123").get("Success"));
		assertEquals("true", JdSdkApi.verifyRealName(CP_KEY, SECRET_KEY, "player", "张三", "11010119900307123X").get("Success"));
		assertEquals("true", login("player", "pw").get("isRealName"));
	}

	@Test
	public void ordersAnswerUnpaid() throws Exception {
		String playerId = (String) register("player").get("PlayerID");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameSession.getInstance().init(activity, CP_KEY, GAME_KEY, SECRET_KEY, GROUP_ID);
		GameSession.getInstance().pay("s1", "Server 1", "r1", "Role", "gem", "60 gems", "6", "memo", null);

		HashMap money = JdSdkApi.getAccountMoney(CP_KEY, SECRET_KEY, playerId);
		assertEquals("0", money.get("AccountMoney"));
		assertEquals("0", money.get("PaymentMoney"));
		// With a balance of zero, paying in platform currency is refused.
		assertEquals("false", JdSdkApi.createConsumeOrder(CP_KEY, GAME_KEY, SECRET_KEY, playerId, "gem", "60 gems", "1", "6", "Server 1", "memo").get("Success"));
		HashMap card = JdSdkApi.createCardOrder(CP_KEY, GAME_KEY, SECRET_KEY, playerId, "gem", "60 gems", "1", "6", "Server 1", "memo", "card", "pass", "10", "code");
		// The card order id arrives as a SoapPrimitive under DataInfo, not as a string.
		String cardOrder = ((SoapPrimitive) card.get("DataInfo")).getValue().toString();
		assertEquals("订单未支付", JdSdkApi.queryOrder(CP_KEY, SECRET_KEY, cardOrder).get("Message"));
		assertEquals("订单不存在", JdSdkApi.queryOrder(CP_KEY, SECRET_KEY, "none").get("Message"));

		JSONObject order = JdSdkApi.createH5PayOrder(1);
		assertTrue(order.getBoolean("isAppPay"));
		// By default the order is an app payment whose payInfo contains its own orderId;
		// setAppPay(false) switches the next order to a page address.
		assertTrue(order.getString("payInfo").contains(order.getString("orderId")));
		assertEquals("Role", server.records("CreateH5PayOrder").get(0).get("RoleName"));
		server.setAppPay(false);
		order = JdSdkApi.createH5PayOrder(2);
		assertFalse(order.getBoolean("isAppPay"));
		assertTrue(order.getString("payInfo").startsWith("https://ws.gamesvc.example/"));
		// Querying the web order by its id and pay type reports it as not yet paid.
		JSONObject query = JdSdkApi.queryPayOrder(order.getString("orderId"), order.getString("orderPayType"));
		assertFalse(query.getBoolean("success"));
		assertEquals("订单未支付", query.getString("message"));
	}

	@Test
	public void reportsRecorded() {
		// Each report is then found among the server's records by a field it sent.
		JdSdkApi.activateDevice(CP_KEY, GAME_KEY, SECRET_KEY, GROUP_ID, "imei", "mac");
		RoleData role = new RoleData();
		role.setRoleName("Role");
		role.setRoleLevel("7");
		JdSdkApi.writeRoleInfo(CP_KEY, GAME_KEY, SECRET_KEY, "100001", role);
		JdSdkApi.updatePlayersOnline(CP_KEY, GAME_KEY, SECRET_KEY, "100001", "model", "device", "1.0", "");

		assertTrue(recorded("ActivedDeviceAdd", "MAC", "mac"));
		assertTrue(recorded("WriteRoleInfo", "RoleName", "Role"));
		assertTrue(recorded("WriteRoleInfo", "RoleLevel", "7"));
		assertTrue(recorded("UpdatePlayersOnLine", "ModelNo", "model"));
	}

	@Test
	public void signingDigestIsMd5FromSeveralThreadsAndForNonAsciiText() throws Exception {
		String[] texts = {"CPKey=1&GameKey=2", "中文签名"};
		String[] expected = new String[texts.length];
		// The expected digests are built with the platform MD5 over UTF-8 bytes and written as two
		// uppercase hex digits per byte; the second text checks non-ASCII input.
		for (int i = 0; i < texts.length; i++) {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(texts[i].getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b));
			}
			expected[i] = hex.toString();
		}
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<?>> runs = new ArrayList<>();
		for (int t = 0; t < 4; t++) {
			runs.add(pool.submit(() -> {
				// Each of the four threads alternates between the two texts through n % 2, so 2000
				// shared calls interleave across threads.
				for (int n = 0; n < 500; n++) {
					assertEquals(expected[n % 2], Md5Digest.getInstance().hexDigest(texts[n % 2]));
				}
			}));
		}
		for (Future<?> run : runs) {
			// get rethrows a worker's AssertionError wrapped in an ExecutionException; without it,
			// a mismatch on a pool thread would never fail the test.
			run.get();
		}
		pool.shutdown();
	}
}
