/*
 * Registers the app with the push service and caches the values that ZalriLinSDKHelper later reads at
 * login. setActivity must run before initSDK, which reads the access ID and secret key from the
 * manifest meta-data of that activity's package and then starts registration. The push token
 * arrives later through the callback, so getPushToken returns null until then. All state is static
 * and shared by every caller.
 */
package com.meldelia.dqdg.xgpush;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class XgPushUtil {
    private static Activity activity = null;
    private static final String TAG = "DQ";

    /**
     * Each stays null until initSDK runs, and pushToken stays null until the register callback
     * fires.
     */
    private static String accessId           = null;
    private static String secretKey          = null;
    private static String pushToken          = null;

    public static String getAccessId(){
        Log.i(TAG, "getAccessId:" + accessId);
        return accessId;
    }
    public static String getPushToken(){
        Log.i(TAG, "getPushToken:" + pushToken);
        return pushToken;
    }
    public static String getSecretKey(){
        Log.i(TAG, "getSecretKey");
        return secretKey;
    }
    public static void initSDK(){
         // 调试时，将第二个参数设置为true，信鸽输出有关信息；发布时，将第二个参数设置为false
        XGPushConfig.enableDebug(activity, false);

        ApplicationInfo appInfo = null;
        try {
            appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Prefixing "" turns the values into strings: getInt yields 0 when the key is absent, and
        // a missing string key gives the text "null".
        accessId   = "" + appInfo.metaData.getInt("XG_V2_ACCESS_ID");
        secretKey  = "" + appInfo.metaData.getString("XG_V2_SECRET_KEY");
         // 注册接口
        XGIOperateCallback xgIOperateCallback = new XGIOperateCallback(){
            @Override
            public void onFail(Object data, int errCode, String msg){
                Log.w("TPush", "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
                // A failed registration still leaves a non-null marker, so readers can tell
                // failure apart from a registration that is still pending.
                XgPushUtil.pushToken = "failedToken";
            }

            @Override
            public void onSuccess(Object data, int flag){
                Log.w("TPush", "+++ register push sucess. token:" + data);
                XgPushUtil.pushToken = (String) data;
            }
        };

        XGPushManager.registerPush(activity.getApplicationContext(), xgIOperateCallback);
    }
    public static void setActivity(Activity activity) {
        XgPushUtil.activity = activity;
    }
}
