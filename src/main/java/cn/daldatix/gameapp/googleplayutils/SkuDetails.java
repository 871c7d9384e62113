/*
 * Keeps a store's sku details JSON as unparsed text.
 */
package cn.daldatix.gameapp.googleplayutils;

public class SkuDetails {
	String mJson;

	public SkuDetails(String json) {
		mJson = json;
	}

	public String getJson() {
		return mJson;
	}
}
