/*
 * Hands a JSON answer to a Lua function through the engine's Cocos2dxLuaJavaBridge, as its text.
 * callLuaFunctionOnGLThread makes the call on the engine's GL thread and then releases the
 * handler, for a function that is answered once.
 */
package com.meldelia.lua;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class Cocos2dxLuaJavaBridgeEx {
	public static void callLuaFunction(int handler, JSONObject json) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, json.toString());
	}

	public static void callLuaFunctionOnGLThread(final int handler, final JSONObject json) {
		((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				callLuaFunction(handler, json);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(handler);
			}
		});
	}
}
