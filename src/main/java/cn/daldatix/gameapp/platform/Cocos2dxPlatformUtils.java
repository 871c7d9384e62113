/*
 * Sends a string answer to a Lua function by id, posting the call to the engine's GL thread
 * through the shared activity; the release variant frees the function id right after that one
 * call, the other keeps it for later answers.
 */
package cn.daldatix.gameapp.platform;

import cn.daldatix.gameapp.AppActivityDelegate;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Cocos2dxPlatformUtils {
	public static void callLuaFuncWithListenerOnGLThread(int listener, String value) {
		callLuaFuncOnGLThread(listener, value, false);
	}

	public static void callLuaFuncAndReleaseListenerOnGLThread(int listener, String value) {
		callLuaFuncOnGLThread(listener, value, true);
	}

	static void callLuaFuncOnGLThread(final int listener, final String value, final boolean release) {
		AppActivityDelegate.sAppActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener, value);
				if (release) {
					Cocos2dxLuaJavaBridge.releaseLuaFunction(listener);
				}
			}
		});
	}
}
