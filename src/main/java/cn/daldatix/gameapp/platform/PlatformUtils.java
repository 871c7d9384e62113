/*
 * Static entry points that take a string, usually JSON or a bare sku, and an int Lua listener
 * handle. Most return "" at once, post their work to the UI thread with runOnUiThread, and report
 * back later through Cocos2dxPlatformUtils on the GL thread. The billing methods branch on
 * ConfigInfo.googlePlayEnable. When it is set, they delegate to GooglePlayBillingManager with
 * Cocos2dxPurchaseCallback or Cocos2dxInventoryCallback. Otherwise they use PaymentManager and
 * build replies with the same field names themselves. Every method needs AppActivityDelegate.init
 * to have run first.
 */
package cn.daldatix.gameapp.platform;

import cn.daldatix.clickherocn.socialsdk.ChinaMobileManager;
import cn.daldatix.clickherocn.socialsdk.PaymentManager;
import cn.daldatix.gameapp.AppActivityDelegate;
import cn.daldatix.gameapp.ConfigInfo;
import cn.daldatix.gameapp.payment.GooglePlayBillingManager;
import cn.daldatix.gameapp.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformUtils {
	public static String setupGameCenter(String jsonContent, final int listener) {
		AppActivityDelegate.sAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});

		return "";
	}

	/**
	 * ret is fixed at false, so the listener is called with "false".
	 */
	public static String showLeaderBoards(String jsonContent, final int listener) {
		AppActivityDelegate.sAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean ret = false;

				if (ret)
				{
					Cocos2dxPlatformUtils.callLuaFuncWithListenerOnGLThread(listener, "true");
				}
				else
				{
					Cocos2dxPlatformUtils.callLuaFuncWithListenerOnGLThread(listener, "false");
				}
			}
		});

		return "";
	}


	public static String submitScore(String jsonContent, final int listener) {
		try {
			// jsonContent must hold a string "id" and an int "score". If either is missing,
			// JSONException goes to the catch below before anything is posted.
			JSONObject json = new JSONObject(jsonContent);
			json.getString("id");
			json.getInt("score");

			AppActivityDelegate.sAppActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					boolean ret = false;

					if (ret)
					{
						Cocos2dxPlatformUtils.callLuaFuncWithListenerOnGLThread(listener, "true");
					}
					else
					{
						Cocos2dxPlatformUtils.callLuaFuncWithListenerOnGLThread(listener, "false");
					}
				}
			});
		} catch (JSONException ex){
			// A parse failure reports "false" right away from the calling thread instead of
			// through the UI thread.
			LogUtils.e("error", ex);
			Cocos2dxPlatformUtils.callLuaFuncWithListenerOnGLThread(listener, "false");
		}

		return "";
	}

	public static String startGooglePlaySetup(String jsonContent, final int listener) {
		AppActivityDelegate.sAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ConfigInfo.googlePlayEnable) {
					// jsonContent is passed as the base64 public key for IabHelper.
					GooglePlayBillingManager.getInstance().startSetup(jsonContent, new Cocos2dxPurchaseCallback(listener, false));
					return;
				}

				// Without Google Play, the exact string "all" calls setCmmEnable(true) and any
				// other value calls setCmmEnable(false). The listener then gets "success" in both
				// cases.
				if (jsonContent.equals("all")) {
					PaymentManager.getInstance().setCmmEnable(true);
				} else {
					PaymentManager.getInstance().setCmmEnable(false);
				}

				Cocos2dxPlatformUtils.callLuaFuncWithListenerOnGLThread(listener, "success");
			}
		});

		return "";
	}

	public static String queryGooglePlayInventor(String jsonContent, final int listener) {
		try {
			final List<String> moreSkus = new ArrayList<String>();
			// jsonContent must be a JSON array of sku strings, e.g. ["gem_10","gem_50"]. Malformed
			// input ends in the outer catch, which reports "failed" before any UI-thread work.
			JSONArray json = new JSONArray(jsonContent);
			for (int i = 0; i < json.length(); i++) {
				String rec = json.getString(i);
				moreSkus.add(rec);
			}

			AppActivityDelegate.sAppActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (ConfigInfo.googlePlayEnable) {
						GooglePlayBillingManager.getInstance().queryInventor(moreSkus, new Cocos2dxInventoryCallback(moreSkus, listener));
						return;
					}

					// The fallback reply copies the "product" entry shape of
					// Cocos2dxInventoryCallback, with price_amount_micros set to 0, an empty
					// currency code and price taken from formatPrice. It has no "purchase" key.
					JSONObject purchaseMap= new JSONObject();
					JSONArray jsonArray = new JSONArray();
					try {
						List<PaymentManager.ProductInfo> productList = PaymentManager.getInstance().queryProducts(moreSkus);
						for (PaymentManager.ProductInfo info : productList) {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("productId", info.productId);
							jsonObj.put("price_amount_micros", 0);
							jsonObj.put("price_currency_code", "");
							jsonObj.put("price", info.formatPrice);
							jsonArray.put(jsonObj);
						}
						purchaseMap.put("product", jsonArray);
					}
					catch (JSONException ex) {
						// The listener still receives purchaseMap after this, possibly as "{}"
						// with no "product" key.
						ex.printStackTrace();
					}

					Cocos2dxPlatformUtils.callLuaFuncWithListenerOnGLThread(listener, purchaseMap.toString());
				}
			});

		} catch (JSONException ex){
			LogUtils.e("error", ex);
			Cocos2dxPlatformUtils.callLuaFuncWithListenerOnGLThread(listener, "failed");
		}

		return "";
	}

	public static String purchaseGooglePlay(String jsonContent, final int listener) {
		AppActivityDelegate.sAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// jsonContent is the bare sku name, not JSON.
				String skuName = jsonContent;
				if (ConfigInfo.googlePlayEnable) {
					GooglePlayBillingManager.getInstance().purchase(skuName, new Cocos2dxPurchaseCallback(listener, false));
					return;
				}

				// Without Google Play, no payment happens here: the listener gets {"productId":
				// sku} at once, and the PaymentManager.buy call is made later, in
				// consumeGooglePlay.
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("productId", skuName);
				}
				catch (JSONException ex) {
					ex.printStackTrace();
				}

				Cocos2dxPlatformUtils.callLuaFuncWithListenerOnGLThread(listener, jsonObj.toString());
			}
		});

		return "";
	}

	public static String consumeGooglePlay(String jsonContent, final int listener) {
		AppActivityDelegate.sAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final String skuName = jsonContent;
				if (ConfigInfo.googlePlayEnable) {
					GooglePlayBillingManager.getInstance().consume(skuName, new Cocos2dxPurchaseCallback(listener, true));
					return;
				}

				// The fallback makes the actual PaymentManager.buy call. Success replies
				// {"productId": sku, "orderId": 0}, and both error and cancel reply "failed".
				PaymentManager.getInstance().buy(skuName, new PaymentManager.InvokeCallback() {

					@Override
					public void onSuccess(Object data) {
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("productId", skuName);
							jsonObj.put("orderId", 0);
						}
						catch (JSONException ex) {
							ex.printStackTrace();
						}

						Cocos2dxPlatformUtils.callLuaFuncAndReleaseListenerOnGLThread(listener, jsonObj.toString());
					}

					@Override
					public void onError(int error, String extra) {
						Cocos2dxPlatformUtils.callLuaFuncAndReleaseListenerOnGLThread(listener, "failed");
					}

					@Override
					public void onCancel() {
						Cocos2dxPlatformUtils.callLuaFuncAndReleaseListenerOnGLThread(listener, "failed");
					}
				});
			}
		});

		return "";
	}

	public static String killMonster(String jsonContent, final int listener) {
		AppActivityDelegate.sAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The killBoss result is passed to the listener as "true" on success and "false"
				// on error or cancel.
				ChinaMobileManager.getInstance().killBoss(new PaymentManager.InvokeCallback() {
					@Override
					public void onSuccess(Object data) {
						Cocos2dxPlatformUtils.callLuaFuncAndReleaseListenerOnGLThread(listener, "true");
					}

					@Override
					public void onError(int error, String extra) {
						Cocos2dxPlatformUtils.callLuaFuncAndReleaseListenerOnGLThread(listener, "false");
					}

					@Override
					public void onCancel() {
						Cocos2dxPlatformUtils.callLuaFuncAndReleaseListenerOnGLThread(listener, "false");
					}
				});
			}
		});

		return "";
	}

	public static String isChinaMobileMusicEnabled(String jsonContent) {
		// Answers synchronously on the calling thread, without posting to the UI thread.
		if (ChinaMobileManager.getInstance().isMusicEnabled()) {
			return "true";
		} else {
			return "false";
		}
	}

	public static String requestQuitGame(String jsonContent) {
		AppActivityDelegate.sAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ChinaMobileManager.getInstance().requestQuitGame();
			}
		});

		// Returns "true" before requestQuitGame has run on the UI thread, so the value does not
		// reflect its outcome.
		return "true";
	}
}
