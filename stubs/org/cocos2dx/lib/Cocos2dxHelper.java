// Stand-in for the Cocos2d-x engine's Cocos2dxHelper (org.cocos2dx.lib): the writable path is the running activity's files directory.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static String getCocos2dxWritablePath() {
		return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
	}
}
