// Stand-in for the Cocos2d-x engine's Cocos2dxLuaJavaBridge (org.cocos2dx.lib): the Lua side only logs what it is handed, under the tag "lua".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static void retainLuaFunction(int luaFunctionId) {
	}

	public static void releaseLuaFunction(int luaFunctionId) {
	}

	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i("lua", luaFunctionId + " " + value);
	}
}
