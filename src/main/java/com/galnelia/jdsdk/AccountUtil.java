/*
 * Keeps the saved account, the last player id and this device's id in the app's
 * SharedPreferences, and answers the network, phone number and device questions the windows ask.
 */
package com.galnelia.jdsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.HashMap;
import java.util.UUID;

final class AccountUtil {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("asyx_account", Context.MODE_PRIVATE);
	}

	static void saveAccount(Context context, String username, String password, boolean quickPlay) {
		preferences(context).edit().putString("username", username).putString("password", password)
				.putBoolean("quickPlay", quickPlay).commit();
	}

	/**
	 * 读取保存的账号，未保存时用户名和密码为空串
	 */
	static HashMap<String, Object> loadAccount(Context context) {
		SharedPreferences sp = preferences(context);
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("username", sp.getString("username", ""));
		m.put("password", sp.getString("password", ""));
		m.put("quickPlay", sp.getBoolean("quickPlay", false));
		return m;
	}

	static void savePlayerId(Context context, String playerId) {
		preferences(context).edit().putString("playerId", playerId).commit();
	}

	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 11位数字且以1开头
	 */
	static boolean isPhoneNumber(String phone) {
		return phone.matches("1\\d{10}");
	}

	/**
	 * A random id made on first use and kept in the preferences, so it stays the same for this
	 * install.
	 */
	static String getDeviceId(Context context) {
		SharedPreferences sp = preferences(context);
		String id = sp.getString("deviceId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("deviceId", id).commit();
		}
		return id;
	}

	/**
	 * 设备MAC地址
	 */
	static String getDeviceInfo(Activity activity) {
		WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}
}
