/*
 * Calls the static entry points that Lua uses while ExampleActivity runs, and reads the answers as
 * Lua would. Each answer is logged under tag "lua" as the handler number, a space and JSON, and
 * answer() picks the last one for a handler. setUp swaps the default uncaught-exception handler so
 * the crash test can read the crash log at the moment the crash is handed on, and tearDown puts
 * the JVM's handler back. The pay and role-submission results are read from System.out.
 */
package com.meldelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.meldelia.crashlog.CrashHandler;
import com.meldelia.devices.DevicesUtils;
import com.meldelia.dqdg.xgpush.XgPushUtil;
import com.meldelia.example.ExampleActivity;
import com.meldelia.httpDns.HttpDnsImp;
import com.meldelia.sdk.ZalriLinSDKHelper;

import gamesvc.GameServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Calls the Java side as Lua does, with the example activity running; the Lua side logs its answers under "lua". */
@RunWith(RobolectricTestRunner.class)
public class LuaSideTest {
	private Thread.UncaughtExceptionHandler jvmHandler;
	private ExampleActivity activity;
	/**
	 * Written on the crashing thread and read by the test thread after join.
	 */
	private volatile String logHandedOn;

	@Before
	public void setUp() {
		GameServer.start();
		// The handler is saved for tearDown, and the replacement is installed before the activity
		// is built so that it is the handler CrashHandler finds.
		jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
		// CrashHandler hands each crash on to the handler it found: one that ends nothing and keeps
		// the crash log as it stands when handed the crash.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> logHandedOn = crashLog());
		activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
	}

	private static String crashLog() {
		try {
			String path = CrashHandler.getInstance().getFilePath();
			// An empty path means no log file exists, so this gives "" instead of reading.
			return path.isEmpty() ? "" : new String(Files.readAllBytes(new File(path).toPath()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The JSON text the Lua function handler was last handed, or null. */
	private static String answer(int handler) {
		String text = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lua")) {
			// The prefix includes the space, so handler 1 does not match a line for handler 11.
			if (item.msg.startsWith(handler + " ")) {
				text = item.msg.substring((handler + " ").length());
			}
		}
		return text;
	}

	@Test
	public void initSdkMarksTheSdkInitialised() {
		ZalriLinSDKHelper.initSDK();
		assertEquals("true", ZalriLinSDKHelper.getIsInitSDK());
	}

	@Test
	public void loginAnswersTheSignInAndThePushRegistration() throws Exception {
		ZalriLinSDKHelper.sdkLogin(1);
		JSONObject json = new JSONObject(answer(1));
		assertEquals("1", json.getString("userType"));
		// The token must be 32 characters long and the timestamp, in seconds, within a minute of
		// now.
		assertEquals(32, json.getString("token").length());
		assertTrue(json.getString("openId").length() > 0);
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - json.getLong("timestamp")) < 60);
		Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
				PackageManager.GET_META_DATA).metaData;
		// accessId and secretKey must match the manifest meta-data, and accessId must not be "0".
		assertEquals("" + metaData.getInt("XG_V2_ACCESS_ID"), json.getString("accessId"));
		assertNotEquals("0", json.getString("accessId"));
		assertEquals(metaData.getString("XG_V2_SECRET_KEY"), json.getString("secretKey"));
		assertTrue(json.getString("xingeToken").matches("[0-9a-f]{16,}"));
		assertEquals(XgPushUtil.getPushToken(), json.getString("xingeToken"));
	}

	@Test
	public void payIsRefusedAndRoleDataIsSubmittedUnlessItsCreateTimeIsMalformed() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured as UTF-8 so that the non-ASCII success message can be counted; the
		// finally block restores System.out even if a call throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		String role = "{\"calltype\":\"createrole\",\"roleid\":\"1001\",\"serverid\":\"1\",\"servername\":\"S1\","
				+ "\"serverId\":\"1\",\"rolename\":\"hero\",\"rolesex\":\"0\",\"rolelevel\":3,\"rolectime\":%s}";
		try {
			ZalriLinSDKHelper.sdkPay("{\"serverid\":\"1\",\"roleid\":\"1001\",\"rolename\":\"hero\",\"servername\":\"S1\","
					+ "\"rolelevel\":3,\"amount\":6,\"ratio\":10,\"custom\":\"c\",\"goodsId\":\"g60\",\"goodsName\":\"60 diamonds\"}");
			ZalriLinSDKHelper.submitRoleData(String.format(role, "1700000000"));
			try {
				// A quoted, non-numeric rolectime must throw NumberFormatException instead of
				// being submitted.
				ZalriLinSDKHelper.submitRoleData(String.format(role, "\"yesterday\""));
				fail("a malformed rolectime was submitted");
			} catch (NumberFormatException expected) {
			}
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		assertTrue(text, text.contains("pay failed"));
		// Splitting with limit -1 keeps trailing empty pieces, so the count is pieces minus one;
		// for example, "a上传角色成功" splits into "a" and "", giving 1.
		assertEquals(text, 1, text.split("上传角色成功", -1).length - 1);
	}

	@Test
	public void switchAccountLogsOutAndAnswersTheLogoutCallback() {
		ZalriLinSDKHelper.setLogoutCallback(4);
		// Switching answers the logout handler 4 with "{}" and leaves its own handler 5
		// unanswered.
		ZalriLinSDKHelper.switchAccount(5);
		assertEquals("{}", answer(4));
		assertNull(answer(5));
	}

	@Test
	public void exitGameAndExitDialogAnswer() {
		ZalriLinSDKHelper.exitGame(6);
		ZalriLinSDKHelper.showExitDialog(7);
		assertEquals("{}", answer(6));
		assertEquals("{}", answer(7));
	}

	@Test
	public void openBrowserAndUpdateAppApkViewTheirUrl() {
		ZalriLinSDKHelper.openBrowser("{\"openUrl\":\"https://www.gamesvc.example/news\"}");
		DevicesUtils.updateAppApk("https://www.gamesvc.example/game.apk");
		// The last one started comes first.
		for (String url : new String[] { "https://www.gamesvc.example/game.apk", "https://www.gamesvc.example/news" }) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(url, intent.getDataString());
		}
	}

	@Test
	public void eachDeviceQueryAnswersItsKey() throws Exception {
		// Setting the device id makes the imei answer known in advance.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("867530912345678");
		DevicesUtils.checkNet(11);
		DevicesUtils.getNetWorkState(12);
		DevicesUtils.getDeviceModel(13);
		DevicesUtils.getDeviceImei(14);
		DevicesUtils.getSystemVersion(15);
		DevicesUtils.getDeviceMacAddress(16);
		DevicesUtils.getLocalIpAddress(17);
		DevicesUtils.getUUID(18);
		// Two calls must give the same 36-character value.
		DevicesUtils.getUUID(19);
		DevicesUtils.getIsFirstSetUp(20);
		String[] keys = { "networkType", "state", "deviceModel", "imei", "systemVersion", "macAddress", "localIp",
				"uuId", "uuId", "isFirstSetup" };
		for (int i = 0; i < keys.length; i++) {
			assertTrue(keys[i], new JSONObject(answer(11 + i)).has(keys[i]));
		}
		assertEquals(Build.MODEL, new JSONObject(answer(13)).getString("deviceModel"));
		assertEquals("867530912345678", new JSONObject(answer(14)).getString("imei"));
		assertEquals(Build.VERSION.RELEASE, new JSONObject(answer(15)).getString("systemVersion"));
		String uuid = new JSONObject(answer(18)).getString("uuId");
		assertEquals(36, uuid.length());
		assertEquals(uuid, new JSONObject(answer(19)).getString("uuId"));
		assertEquals("true", new JSONObject(answer(20)).getString("isFirstSetup"));
	}

	@Test
	public void httpDnsRewritesTheHostToItsAddress() {
		// The host is replaced by its address, while text that is not a URL, or a file URL, gives
		// "".
		assertEquals("https://127.0.0.1/Service.asmx", HttpDnsImp.getTargetUrlAsync("https://ws.gamesvc.example/Service.asmx"));
		assertEquals("", HttpDnsImp.getTargetUrlAsync("no url"));
		assertEquals("", HttpDnsImp.getTargetUrlAsync("file:///sdcard/update.zip"));
	}

	@Test
	public void crashHandlerLogsAnUncaughtExceptionAndPostReportRemovesTheLog() throws Exception {
		// The crash log is written only with external storage mounted here.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("lua side crash");
		});
		thread.start();
		// join ensures the handler has run before logHandedOn is read.
		thread.join();
		assertTrue(logHandedOn, logHandedOn.contains("lua side crash"));
		assertTrue(logHandedOn, logHandedOn.contains("手机版本信息1.0手机硬件信息"));
		CrashHandler.getInstance().postReport();
		// postReport removes the log, after which the path is empty.
		assertEquals("", CrashHandler.getInstance().getFilePath());
	}
}
