/*
 * Answers device-information queries from Lua: each public method taking scriptHandle gathers one
 * value, puts it in a HashMap under a fixed key, and callLuaFunctionWithString turns the map into
 * a JSONObject for Cocos2dxLuaJavaBridgeEx.callLuaFunction with the same handle. Most lookups go
 * through the activity from Cocos2dxActivity.getContext and the platform ConnectivityManager,
 * TelephonyManager, WifiManager, Settings or Build. The static mUUID and isFirstSetup are shared
 * state filled by UUID, which keeps an identifier in a hidden file on external storage;
 * getIsFirstSetUp reports a meaningful flag only after UUID has run in this process.
 */
package com.meldelia.devices;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.meldelia.lua.Cocos2dxLuaJavaBridgeEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicesUtils {

    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // SD card
    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    
    public static String mUUID = null;
    // 是否第一次安装标记
    public static String isFirstSetup = "";
    /**
     * 获取UUID并且生成独一无二的UUID串码。
     */
    public static String UUID() {
	// Once mUUID is non-null it is returned directly, so after one successful call the file is not
	// read or written again in this process.
	if (mUUID!=null) return mUUID;

	String pathURI = Environment.getExternalStorageDirectory() + "/.daqindiguo";
	File file = new File(pathURI);
	try {
	    // A missing file means nothing was stored yet: a random UUID is generated, written as the
	    // file's whole contents, and isFirstSetup becomes true; when the file exists isFirstSetup
	    // keeps its current value.
	    if(!file.exists()) {
		isFirstSetup = "true";
		mUUID = java.util.UUID.randomUUID().toString();
		FileOutputStream fos = new FileOutputStream(pathURI);
		fos.write(mUUID.getBytes());
		fos.flush();
		fos.close();
	    } else {
		FileInputStream fis = new FileInputStream(pathURI);
		// available() is taken as the file length, so the whole stored string is read in one call
		// and decoded as UTF-8.
		int length = fis.available();
		byte [] buffer = new byte[length];
		fis.read(buffer);
		mUUID = EncodingUtils.getString(buffer, "UTF-8");
		fis.close();
		// An empty stored value deletes the file, so the next process start generates a fresh UUID
		// and reports first setup again, while this call returns the empty string.
		if (mUUID.equals(""))
		    file.delete();
	    }
	} catch (Exception e) {
	    // Any I/O failure is only printed; mUUID keeps whatever value it had, which may still be
	    // null.
	    e.printStackTrace();
	}

	return mUUID;
    }
    
    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // Lua callback
    // /////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 向lua函数返回字符串集
     */
    public static void callLuaFunctionWithString(int scriptHandle,
	    HashMap<String, String> mapStrings) {
	// Each pair becomes one JSON string property; a JSONException is printed and that entry
	// skipped so the others are still sent, and an empty map sends an empty JSON object.
	JSONObject jSon = new JSONObject();
	for (Map.Entry<String, String> entry : mapStrings.entrySet()) {
	    try {
		jSon.put(entry.getKey(), entry.getValue());
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	Cocos2dxLuaJavaBridgeEx.callLuaFunction(scriptHandle, jSon);
    }
    
    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // update App
    // /////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void updateAppApk(String url) {
	// The system takes the url from here and downloads the new package.
	Cocos2dxActivity.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    
    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // network state
    // /////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 返回网络类型
     */
    public static void checkNet(int scriptHandle) {
	final Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity) Cocos2dxActivity
		.getContext();
	// Default result, kept whenever none of the branches below assigns a new value.
	String ret = "GET_NET_TYPE_ERROR";
	try {
	    ConnectivityManager connectivity = (ConnectivityManager) cocos2dxActivity
		    .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivity != null) {
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// Three outcomes: no network or an available but unconnected one keeps the default; a mobile
		// network with a listed subtype reports NETWORK_TYPE_UNKNOWN while other subtypes keep the
		// default; otherwise WiFi, the listed mobile variants and WiMAX report TYPE_WIMAX. For
		// example a connected WiFi network fails the first test, is not TYPE_MOBILE, and yields
		// TYPE_WIMAX.
		if (info == null
			|| info.isAvailable() && info.getState() != NetworkInfo.State.CONNECTED) {

		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

		    // For TYPE_MOBILE every listed subtype, from unknown and GPRS through EVDO_B, gives
		    // the same string.
		    switch (info.getSubtype()) {
		    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		    case TelephonyManager.NETWORK_TYPE_GPRS:
		    case TelephonyManager.NETWORK_TYPE_EDGE:
		    case TelephonyManager.NETWORK_TYPE_UMTS:
		    case TelephonyManager.NETWORK_TYPE_CDMA:
		    case TelephonyManager.NETWORK_TYPE_EVDO_0:
		    case TelephonyManager.NETWORK_TYPE_EVDO_A:
		    case TelephonyManager.NETWORK_TYPE_1xRTT:
		    case TelephonyManager.NETWORK_TYPE_HSDPA:
		    case TelephonyManager.NETWORK_TYPE_HSUPA:
		    case TelephonyManager.NETWORK_TYPE_HSPA:
		    case TelephonyManager.NETWORK_TYPE_EVDO_B:
			ret = "NETWORK_TYPE_UNKNOWN";
			break;
		    default:
			break;
		    }

		} else {

		    switch (info.getType()) {
		    case ConnectivityManager.TYPE_WIFI:
		    case ConnectivityManager.TYPE_MOBILE_MMS:
		    case ConnectivityManager.TYPE_MOBILE_SUPL:
		    case ConnectivityManager.TYPE_MOBILE_DUN:
		    case ConnectivityManager.TYPE_MOBILE_HIPRI:
		    case ConnectivityManager.TYPE_WIMAX:
			ret = "TYPE_WIMAX";
			break;
		    default:
			break;
		    }
		}

	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    // Any exception in the lookup replaces the result with this text, and it is still
	    // delivered to Lua below.
	    ret = "GET_NET_TYPE_EXCEPTION";
	}

	HashMap<String, String> hashMap = new HashMap<String, String>(); 
	hashMap.put("networkType", ret);
	callLuaFunctionWithString(scriptHandle, hashMap);
    }
    
    /**
     * 获取网络状态
     */
    public static void getNetWorkState(int scriptHandle) {
	final Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity) Cocos2dxActivity
		.getContext();
	// Stays false when there is no active network; the value goes to Lua as the string true or
	// false under the key state.
	boolean isNetworkAvailable = false;  
		ConnectivityManager mConnectivity = (ConnectivityManager) cocos2dxActivity
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (info != null) {
		    // 判断当前网络是否可用
		    isNetworkAvailable = info.isAvailable();
		}
		HashMap<String, String> hashMap = new HashMap<String, String>(); 
		hashMap.put("state", String.valueOf(isNetworkAvailable));
		callLuaFunctionWithString(scriptHandle, hashMap);
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // get device model
    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * 获取设备型号
     */
    public static void getDeviceModel(int scriptHandle) {
	String deviceModel = Build.MODEL;
	HashMap<String, String> hashMap = new HashMap<String, String>(); 
	hashMap.put("deviceModel", deviceModel);
	callLuaFunctionWithString(scriptHandle, hashMap);
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // get device imei
    // /////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void getDeviceImei(int scriptHandle) {
	final Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
	String imei = "imei";
	// Without an activity the imei key is still delivered with an empty string, so the Lua
	// callback always runs.
	if (null == cocos2dxActivity) {
	    HashMap<String, String> hashMap = new HashMap<String, String>();
	    hashMap.put("imei", "");
	    callLuaFunctionWithString(scriptHandle, hashMap);
	    return;
	}

	TelephonyManager tm = (TelephonyManager) cocos2dxActivity.getSystemService(Context.TELEPHONY_SERVICE);
	if (null != tm) {
	    imei = tm.getDeviceId();
	}

	// 无法取得IMEI时使用ANDROID_ID代替
	if (null == imei || imei.isEmpty()) {
	    // ANDROID_ID is used when the telephony id is null or empty; if no TelephonyManager is
	    // returned, imei still holds the placeholder text imei and this fallback is not taken.
	    imei = Settings.Secure.getString(cocos2dxActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	HashMap<String, String> hashMap = new HashMap<String, String>();
	hashMap.put("imei", imei);
	callLuaFunctionWithString(scriptHandle, hashMap);
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // get device system version
    // /////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取安卓版本号
     */
    public static void getSystemVersion(int scriptHandle) {
	String systemVersion = Build.VERSION.RELEASE;
	HashMap<String, String> hashMap = new HashMap<String, String>();
	hashMap.put("systemVersion", systemVersion);
	callLuaFunctionWithString(scriptHandle, hashMap);
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // get device macAddress
    // /////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void getDeviceMacAddress(int scriptHandle) {
	final Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity) Cocos2dxActivity
		.getContext();
	String mac = "macAddress";
	// mac keeps its placeholder text when WifiManager or its connection info is unavailable, and
	// otherwise holds whatever getMacAddress returns.
	WifiManager wifi = (WifiManager) cocos2dxActivity.getSystemService(Context.WIFI_SERVICE);
	if (null != wifi) {
	    WifiInfo info = wifi.getConnectionInfo();
	    if (null != info) {
		mac = info.getMacAddress();
	    }
	}

	HashMap<String, String> hashMap = new HashMap<String, String>();
	hashMap.put("macAddress", mac);
	callLuaFunctionWithString(scriptHandle, hashMap);
    }
    
    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // get device LocalIpAddress
    // /////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取本机IP
     */
    public static void getLocalIpAddress(int scriptHandle) {
	String ipaddress = "";
	try {
	    Enumeration<NetworkInterface> en = NetworkInterface
		    .getNetworkInterfaces();
	    while (en.hasMoreElements()) {
		NetworkInterface intf = en.nextElement();
		Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
		while (enumIpAddr.hasMoreElements()) {
		    InetAddress inetAddress = enumIpAddr.nextElement();
		    if (!inetAddress.isLoopbackAddress()
			    && !inetAddress.isLinkLocalAddress()) {
			ipaddress = inetAddress.getHostAddress();
		    }
		}
	    }
	} catch (SocketException ex) {
	    System.out.println(ex.toString());
	}
	HashMap<String, String> hashMap = new HashMap<String, String>();
	hashMap.put("localIp", ipaddress);
	callLuaFunctionWithString(scriptHandle, hashMap);
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // get isFirstSetUp state
    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    
    public static void getIsFirstSetUp(int scriptHandle) {
	HashMap<String, String> hashMap = new HashMap<String, String>();
	// isFirstSetup is set only inside UUID, so before UUID runs, or on a launch where the file
	// already existed, Lua receives an empty string.
	hashMap.put("isFirstSetup", isFirstSetup);
	callLuaFunctionWithString(scriptHandle, hashMap);
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // get UUID
    // /////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取必定唯一的UUID
     * */
    public static void getUUID(int scriptHandle) {
	HashMap<String, String> hashMap = new HashMap<String, String>();
	// Calls UUID, so this also sets isFirstSetup when the identifier file is created during this
	// call.
	hashMap.put("uuId", UUID());
	callLuaFunctionWithString(scriptHandle, hashMap);
    }

}
