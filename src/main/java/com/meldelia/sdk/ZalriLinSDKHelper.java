/*
 * Bridges Lua game script to the PoolSdkHelper channel SDK. Lua passes JSON strings, which
 * parseParams turns into Bundles, and integer function handlers, which are answered through
 * callLuaFunctionWithString with a JSON object built from a string map. setActivity must come
 * before initSDK, openBrowser and switchAccount, since they use the stored activity. initSDK
 * records init state in isInit and installs the logout listener that reads switchCallBack. Login
 * also folds in the push values cached by XgPushUtil.
 */
package com.meldelia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.gzyouai.fengniao.sdk.framework.PoolExitDialogListener;
import com.gzyouai.fengniao.sdk.framework.PoolExitListener;
import com.gzyouai.fengniao.sdk.framework.PoolLoginInfo;
import com.gzyouai.fengniao.sdk.framework.PoolLoginListener;
import com.gzyouai.fengniao.sdk.framework.PoolLogoutListener;
import com.gzyouai.fengniao.sdk.framework.PoolPayInfo;
import com.gzyouai.fengniao.sdk.framework.PoolPayListener;
import com.gzyouai.fengniao.sdk.framework.PoolRoleInfo;
import com.gzyouai.fengniao.sdk.framework.PoolRoleListener;
import com.gzyouai.fengniao.sdk.framework.PoolSDKCallBackListener;
import com.gzyouai.fengniao.sdk.framework.PoolSdkHelper;
import com.meldelia.dqdg.xgpush.XgPushUtil;
import com.meldelia.lua.Cocos2dxLuaJavaBridgeEx;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZalriLinSDKHelper {
	private static Activity activity = null;
	// 退出登陆回调
	private static int switchCallBack = 0;
    /**
     * Set only by the init callback, and false until the SDK reports success.
     */
    private static Boolean isInit = false;
    // 登陆回调
    private static int loginCallBack = 0;
   
	/**
	 * Copies each map entry into a JSON object and hands it to the Lua handler. With
	 * clearLuaFunction true it goes through callLuaFunctionOnGLThread, otherwise through
	 * callLuaFunction. An empty map sends an empty object, and a null value drops its key from the
	 * JSON.
	 */
	private static void callLuaFunctionWithString(int handler,  HashMap<String, String> map, boolean clearLuaFunction) {
        JSONObject json = new JSONObject();

        // 参数回传
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
               e.printStackTrace();
            }
        }

    if(clearLuaFunction)
        Cocos2dxLuaJavaBridgeEx.callLuaFunctionOnGLThread(handler, json);
    else
     Cocos2dxLuaJavaBridgeEx.callLuaFunction(handler, json);
	}
   /**
    * The handler is captured final and invoked with an empty JSON object once the SDK reports the
    * exit.
    */
   public static void exitGame(final int exitGameCallBack) {
    PoolSdkHelper.exitGame(new PoolExitListener() {
        @Override
        public void onExitGame() {
            System.out.println("调用lua游戏退出");
            HashMap<String, String> map = new HashMap<String, String>();
            // 回调lua游戏退出游戏
            callLuaFunctionWithString(exitGameCallBack, map, true);

        }
    });
}
	 public static String getGameChannelId() {
        System.out.println("java 掉用 channelid!!!!=="+PoolSdkHelper.getGameChannelId());
    return PoolSdkHelper.getGameChannelId();
    }
	public static String getIsInitSDK() {
	
		// Lua gets the text "true" or "false" rather than a boolean.
		return isInit? "true": "false";
	}
   
	public static String getUserType() {
    System.out.println("usertype = "+PoolSdkHelper.getUserType());
		return PoolSdkHelper.getUserType();
	}

	public static Boolean hasChannelCenter() {
    boolean result = PoolSdkHelper.hasChannelCenter();
    System.out.println("hasChannelCenter=="+result);

		return result;
	}
	public static void initSDK() {
		
		PoolSdkHelper.init(activity, new PoolSDKCallBackListener() {
			
			@Override
			public void poolSdkCallBack(int type, String paramString) {
				// Type 11 marks init success and -11 marks failure; any other type leaves isInit
				// unchanged.
				switch(type) {
				case 11:
					System.out.println("初试化成功");
					
					isInit = true;
					break;
				case -11:
					isInit = false;
					break;
				}
				
			}
		});
		
		// 设置游戏回调
				PoolSdkHelper.setLogoutCallback(new PoolLogoutListener() {

					@Override
					public void onLogoutSuccess() {
						System.out.println("登出成功回调--");
						// 0 means setLogoutCallback was never called, so the logout is not
						// forwarded.
						if(0 != switchCallBack) {
						HashMap<String, String> map = new HashMap<String, String>();
						System.out.println("ZalriLinSDKHelper.switchCallBack"+switchCallBack);
						// Retains the handler again before each dispatch, as setLogoutCallback
						// does when storing it.
						Cocos2dxLuaJavaBridge.retainLuaFunction(switchCallBack);
						callLuaFunctionWithString(switchCallBack, map, true);
						}
					}
				});
	}
   public static String isHasExitDialog() {
		return PoolSdkHelper.hasExitDialog()? "true": "false";
	}
   /**
    * These methods forward the host Activity's events to PoolSdkHelper unchanged.
    */
   public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		PoolSdkHelper.onActivityResult(requestCode, resultCode, data);
	}

	public static void onDestroy() {
		PoolSdkHelper.onDestroy();
	}
   public static void onNewIntent(Intent intent) {
		PoolSdkHelper.onNewIntent(intent);
	}

	public static void onPause() {
		PoolSdkHelper.onPause();
	}
   public static void onRestart() {
		PoolSdkHelper.onRestart();
	}
   public static void onResume() {
		PoolSdkHelper.onResume();
	}
   public static void onStart() {
		PoolSdkHelper.onStart();
	}

	public static void onStop() {
		PoolSdkHelper.onStop();
	}
    public static void openBrowser(String paramString) {
    		// Expects a JSON object whose "openUrl" value becomes the data of a VIEW intent
    		// started from the stored activity.
    		Bundle bundle = parseParams(paramString);
		String url = bundle.getString("openUrl");
		Uri uri = Uri.parse(url);  
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(uri);
		activity.startActivity(intent);
	}
	 public static void openChannelCenter() {
    System.out.println("打开用户中心");
		PoolSdkHelper.openChannelCenter();
	}
	 /**
	  * Flattens a JSON object into a Bundle of strings. getString renders non-string values as
	  * text, so {"amount":6} gives "6". Malformed JSON returns null instead of a Bundle.
	  */
	 private static Bundle parseParams(String paramString) {
	        Bundle paramBundle = null;
	        try {
	            JSONObject json = new JSONObject(paramString);	            
	            paramBundle = new Bundle();
	            JSONArray keys = json.names();
	            int keyLen = keys.length();
	            for (int i = 0; i < keyLen; ++i) {
	                String key = keys.getString(i);
	                String val = json.getString(key);	                
	                paramBundle.putString(key, val);
	            }	           
	        } catch (JSONException e) {
	            e.printStackTrace();
	            paramBundle = null;
	        }        
	        return paramBundle; 
	    }

	public static void sdkLogin(int sdkLoginCallback) {
    System.out.println("java调用登录接口");
    // Stored in a static field that the listener reads when it fires, so a later sdkLogin call
    // replaces the handler that an earlier pending login will answer.
    ZalriLinSDKHelper.loginCallBack = sdkLoginCallback;
		PoolSdkHelper.login("",new PoolLoginListener() {
			
			@Override
			public void onLoginSuccess(PoolLoginInfo poolLoginInfo) {
				String userType = poolLoginInfo.getUserType();
			   
				String timestamp = poolLoginInfo.getTimestamp();
				// The server sign is sent to Lua under the key "token".
				String token = poolLoginInfo.getServerSign();
				String openID = poolLoginInfo.getOpenID();
				poolLoginInfo.getToken();
            String accessId = XgPushUtil.getAccessId();
            String secretKey = XgPushUtil.getSecretKey();
            // Null while push registration is pending, or "failedToken" after it failed; a null
            // value is dropped from the JSON sent to Lua.
            String xingeToken = XgPushUtil.getPushToken();
				// 申明一个map
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("timestamp", timestamp);
				map.put("token", token);
				map.put("openId", openID);
				map.put("userType", userType);
            map.put("accessId", accessId);
            map.put("secretKey", secretKey);
            map.put("xingeToken", xingeToken);
            Cocos2dxLuaJavaBridge.retainLuaFunction(loginCallBack);
				callLuaFunctionWithString(loginCallBack, map, true);
				 System.out.println("登录成功 userType = "+userType+"; timestamp = "+timestamp+ "; serverSign = "+token+"; openId = "+openID + "; accessId = "+ accessId+"; xingeToken = "+xingeToken);
	
			}
			
			@Override
			public void onLoginFailed(String msg) {
				System.out.println("arg0===="+msg);
				System.out.println("登录失败");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("msg", msg);
				// Lua receives userType "0" together with the SDK message.
				map.put("userType", "0");
				callLuaFunctionWithString(loginCallBack, map, true);
				
			}
		});
	}
	public static void sdkPay(String paramString) {
		
		// Reads the goods and role fields from the JSON. ratio becomes the exchange rate, goodsId
		// the product ID and goodsName the product name, while the description is fixed.
		Bundle bundle = parseParams(paramString);
		PoolPayInfo poolPayInfo = new PoolPayInfo();
		String serverid = bundle.getString("serverid");
		String roleId = bundle.getString("roleid");
		String rolename = bundle.getString("rolename");
		String servername = bundle.getString("servername");
		String rolelevel = bundle.getString("rolelevel");
		String amount = bundle.getString("amount");
		String ratio = bundle.getString("ratio");
		String custom = bundle.getString("custom");
		String goodsId = bundle.getString("goodsId");
		String productName = bundle.getString("goodsName");		
		poolPayInfo.setAmount(amount);
		poolPayInfo.setServerID(serverid);
		poolPayInfo.setServerName(servername);
		poolPayInfo.setRoleID(roleId);	
		poolPayInfo.setRoleName(rolename);
		poolPayInfo.setRoleLevel(rolelevel);
		poolPayInfo.setProductName(productName);
		poolPayInfo.setProductDesc("钻石");
		poolPayInfo.setExchange(ratio);
		poolPayInfo.setCustom(custom);
		poolPayInfo.setProductID(goodsId);
    System.out.println("调用 poolsdk");
		// Payment results are only printed; nothing is sent back to Lua.
		PoolSdkHelper.pay(poolPayInfo,new PoolPayListener() {
			
			@Override
			public void onPaySuccess(String orderid) {
				System.out.println("pay success");
				
			}
			
			@Override
			public void onPayFailed(String arg0, String arg1) {
				System.out.println("pay failed");
				System.out.println("arg0===="+arg0);
				System.out.println("arg1===="+arg1);
			}
		});
	}
   public static void setActivity(Activity activity) {
		ZalriLinSDKHelper.activity = activity;
	}
	 public static void setLogoutCallback(int callBack) {
    System.out.println("设置登出回调--");
    // The handler stays in the static field for every later logout reported to the listener
    // installed by initSDK.
    ZalriLinSDKHelper.switchCallBack = callBack;
    //引擎保存回调函数，这里是关键点
    Cocos2dxLuaJavaBridge.retainLuaFunction(switchCallBack);
	}
   public static void showExitDialog(final int exitDialogCallback) {
		PoolSdkHelper.showExitDialog(new PoolExitDialogListener() {
			
			@Override
			public void onDialogResult(int result, String msg) {
				// Only result 1 calls the Lua handler; other results are ignored.
				switch(result) {
				case 1:
					HashMap<String, String> map = new HashMap<String, String>();
					ZalriLinSDKHelper.callLuaFunctionWithString(exitDialogCallback, map, true);
					break;
				}
				
			}
		});
	}
	public static void submitRoleData(String paramString) {
    	Bundle bundle = parseParams(paramString);
		System.out.println("roleid:"+bundle.getString("roleid"));
        System.out.println("serverid:"+bundle.getString("serverid"));
		System.out.println("servername:"+bundle.getString("servername"));
		// "serverId" is a separate key from "serverid" and is passed as the custom field below.
		System.out.println("serverId:"+bundle.getString("serverId"));
		System.out.println("rolename:"+bundle.getString("rolename"));
		System.out.println("rolelevel:"+bundle.getString("rolelevel"));
		System.out.println("rolesex:"+bundle.getString("rolesex"));
		System.out.println("rolectime:"+bundle.getString("rolectime"));
		
		PoolRoleInfo poolRoleInfo = new PoolRoleInfo();
		poolRoleInfo.setCallType(bundle.getString("calltype"));
		poolRoleInfo.setRoleID(bundle.getString("roleid"));
		poolRoleInfo.setServerID(bundle.getString("serverid"));
		poolRoleInfo.setServerName(bundle.getString("servername"));
		poolRoleInfo.setCustom(bundle.getString("serverId"));
		poolRoleInfo.setRoleName(bundle.getString("rolename"));
		poolRoleInfo.setRoleSex(bundle.getString("rolesex"));
		poolRoleInfo.setRoleLevel(bundle.getString("rolelevel"));
		// Diamond, party, role type, VIP level and currency are fixed values, not taken from the
		// JSON.
		poolRoleInfo.setDiamond("0");
		poolRoleInfo.setPartyName("无");
		poolRoleInfo.setRoleType("无");
		poolRoleInfo.setVipLevel("0");
		poolRoleInfo.setMoneyType("钻石");
		// rolectime must be a decimal integer string, since Integer.parseInt throws otherwise,
		// including when the key is absent.
		poolRoleInfo.setRoleCTime(Integer.parseInt(bundle.getString("rolectime")));
		// Change time is in whole seconds: 5,250 ms since the epoch becomes 5.
		poolRoleInfo.setRoleChangeTime(System.currentTimeMillis()/1000);
		
		PoolSdkHelper.submitRoleData(poolRoleInfo, new PoolRoleListener() {
			
			@Override
			public void onRoleDataSuccess(String msg) {
				System.out.println("上传角色成功");
				
				
			}
		});
		
	}
	/**
	 * Picks the first action the channel supports: switch account, then logout, then the user
	 * center. The handler is called with an empty JSON object only when none of these is
	 * available.
	 */
	public static void switchAccount(int callBack) {
    System.out.println("switchAccount");
		 if(PoolSdkHelper.hasSwitchAccount()){
	        	PoolSdkHelper.switchAccount(activity);
	        }else if(PoolSdkHelper.hasLogout()) {
	        	PoolSdkHelper.logout(activity);
	        }else if(PoolSdkHelper.hasChannelCenter()) {
	        	PoolSdkHelper.openChannelCenter();
	        }else {
	        	callLuaFunctionWithString(callBack,new HashMap<String, String>(), true);
	        }
	}
}
