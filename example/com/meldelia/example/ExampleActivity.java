/*
 * The start's example, not shipped: a game's main activity on the Cocos2d-x stand-in. It does the
 * host's part and no more: on create it sets up the crash log, push, HTTP DNS, the channel SDK and
 * the account SDK's session with the server stand-in's keys, and it forwards its lifecycle,
 * results and new intents to the channel SDK.
 */
package com.meldelia.example;

import android.content.Intent;
import android.os.Bundle;

import com.galnelia.jdsdk.GameSession;
import com.meldelia.crashlog.CrashHandler;
import com.meldelia.dqdg.xgpush.XgPushUtil;
import com.meldelia.httpDns.HttpDnsImp;
import com.meldelia.sdk.ZalriLinSDKHelper;

import gamesvc.GameServer;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ExampleActivity extends Cocos2dxActivity {
	// The game's HTTP DNS account.
	static final String HTTP_DNS_ACCOUNT = "100000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashHandler.getInstance().init(this);
		XgPushUtil.setActivity(this);
		XgPushUtil.initSDK();
		HttpDnsImp.initialize(HTTP_DNS_ACCOUNT);
		ZalriLinSDKHelper.setActivity(this);
		ZalriLinSDKHelper.initSDK();
		GameSession.getInstance().init(this, GameServer.CP_KEY, GameServer.GAME_KEY, GameServer.SECRET_KEY,
				GameServer.GROUP_ID);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ZalriLinSDKHelper.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ZalriLinSDKHelper.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZalriLinSDKHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZalriLinSDKHelper.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZalriLinSDKHelper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZalriLinSDKHelper.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ZalriLinSDKHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ZalriLinSDKHelper.onNewIntent(intent);
	}
}
