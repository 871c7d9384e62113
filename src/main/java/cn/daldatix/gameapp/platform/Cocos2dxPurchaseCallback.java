/*
 * Turns billing callbacks into one Lua answer: null success data gives "success", other data must
 * be a Purchase and gives its original JSON, and any error gives "failed"; release decides if the
 * Lua function is then freed.
 */
package cn.daldatix.gameapp.platform;

import cn.daldatix.gameapp.googleplayutils.Purchase;
import cn.daldatix.gameapp.payment.GooglePlayBillingManager;

class Cocos2dxPurchaseCallback implements GooglePlayBillingManager.InvokeCallback {
	private final int listener;
	private final boolean release;

	Cocos2dxPurchaseCallback(int listener, boolean release) {
		this.listener = listener;
		this.release = release;
	}

	public void onSuccess(Object data) {
		answer(data == null ? "success" : ((Purchase)data).getOriginalJson());
	}

	public void onError(int error, String extra) {
		answer("failed");
	}

	private void answer(String value) {
		Cocos2dxPlatformUtils.callLuaFuncOnGLThread(listener, value, release);
	}
}
