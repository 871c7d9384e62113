/*
 * Turns a billing inventory result into one JSON string for a Lua listener. On success it sends
 * {"product":[...],"purchase":[...]}. The purchase entries are the original JSON of each owned
 * purchase. The product entries are the SkuDetails JSON of the requested skus. On any error the
 * listener receives the plain string "failed". The int listener handle is only passed on to
 * Cocos2dxPlatformUtils.
 */
package cn.daldatix.gameapp.platform;

import cn.daldatix.gameapp.googleplayutils.Inventory;
import cn.daldatix.gameapp.googleplayutils.Purchase;
import cn.daldatix.gameapp.googleplayutils.SkuDetails;
import cn.daldatix.gameapp.payment.GooglePlayBillingManager;
import cn.daldatix.gameapp.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Cocos2dxInventoryCallback implements GooglePlayBillingManager.InvokeCallback {
	/**
	 * The same sku list that was given to queryInventor; it sets which products are reported and
	 * in what order.
	 */
	private final List<String> moreSkus;
	private final int listener;

	Cocos2dxInventoryCallback(List<String> moreSkus, int listener) {
		this.moreSkus = moreSkus;
		this.listener = listener;
	}

	public void onSuccess(Object data) {
		Inventory inventory = (Inventory)data;
		List<Purchase> purchaseList = inventory.getAllPurchases();
		LogUtils.log("purchaseList size: " + purchaseList.size());
		JSONArray jsonPurchase = new JSONArray();

		// A purchase whose original JSON fails to parse is logged and skipped, so the array can be
		// shorter than the logged purchaseList size.
		for (Purchase purchase : purchaseList) {
			try {
				JSONObject purchaseJson = new JSONObject(purchase.getOriginalJson());
				jsonPurchase.put(purchaseJson);
			} catch (JSONException ex) {
				LogUtils.e("error", ex);
			}
		}

		JSONArray jsonProduct = new JSONArray();

		// Iterates the requested skus rather than the inventory, so "product" follows the order of
		// the request list.
		for (String sku : this.moreSkus) {
			SkuDetails skuDetails = inventory.getSkuDetails(sku);

			try {
				JSONObject productJson = new JSONObject(skuDetails.getJson());
				jsonProduct.put(productJson);
			} catch (JSONException ex) {
				LogUtils.e("error", ex);
			}
		}

		JSONObject jsonRoot = new JSONObject();

		try {
			jsonRoot.put("product", jsonProduct);
			jsonRoot.put("purchase", jsonPurchase);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		Cocos2dxPlatformUtils.callLuaFuncWithListenerOnGLThread(this.listener, jsonRoot.toString());
	}

	public void onError(int error, String extra) {
		Cocos2dxPlatformUtils.callLuaFuncWithListenerOnGLThread(this.listener, "failed");
	}
}
