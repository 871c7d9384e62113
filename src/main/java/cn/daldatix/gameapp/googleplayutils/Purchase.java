/*
 * Parses purchase JSON; productId and purchaseToken are required (a missing one throws
 * JSONException), a missing developerPayload becomes empty. The unparsed text is kept since it is
 * exactly what the signature check covered.
 */
package cn.daldatix.gameapp.googleplayutils;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	String mSku;
	String mDeveloperPayload;
	String mToken;
	String mOriginalJson;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.getString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.getString("purchaseToken");
		mOriginalJson = jsonPurchaseInfo;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getToken() {
		return mToken;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}
}
