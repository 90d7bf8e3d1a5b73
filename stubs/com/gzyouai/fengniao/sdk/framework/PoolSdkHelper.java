// Stand-in for the channel sign-in and billing SDK's PoolSdkHelper (com.gzyouai.fengniao.sdk.framework): signs a guest in, never pays.
package com.gzyouai.fengniao.sdk.framework;

import android.app.Activity;
import android.content.Intent;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public class PoolSdkHelper {
	private static final String OPEN_ID = UUID.randomUUID().toString().replace("-", "");
	private static String userType = "";
	private static PoolLogoutListener logoutListener;

	public static void init(Activity activity, PoolSDKCallBackListener listener) {
		listener.poolSdkCallBack(11, "init success");
	}

	public static void login(String paramString, PoolLoginListener listener) {
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		userType = "1";
		listener.onLoginSuccess(new PoolLoginInfo(OPEN_ID, timestamp, md5("sign" + OPEN_ID + timestamp),
				md5("token" + OPEN_ID + timestamp), userType));
	}

	public static void pay(PoolPayInfo payInfo, PoolPayListener listener) {
		listener.onPayFailed("-1", "unpaid: the stand-in channel SDK takes no payment");
	}

	public static void submitRoleData(PoolRoleInfo roleInfo, PoolRoleListener listener) {
		listener.onRoleDataSuccess("role data received");
	}

	public static void exitGame(PoolExitListener listener) {
		listener.onExitGame();
	}

	public static boolean hasExitDialog() {
		return false;
	}

	public static void showExitDialog(PoolExitDialogListener listener) {
		listener.onDialogResult(1, "exit");
	}

	public static boolean hasSwitchAccount() {
		return false;
	}

	public static void switchAccount(Activity activity) {
	}

	public static boolean hasLogout() {
		return true;
	}

	public static void setLogoutCallback(PoolLogoutListener listener) {
		logoutListener = listener;
	}

	public static void logout(Activity activity) {
		logoutListener.onLogoutSuccess();
	}

	public static boolean hasChannelCenter() {
		return false;
	}

	public static void openChannelCenter() {
	}

	public static String getGameChannelId() {
		return "0";
	}

	public static String getUserType() {
		return userType;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void onNewIntent(Intent intent) {
	}

	public static void onStart() {
	}

	public static void onRestart() {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
	}

	private static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
