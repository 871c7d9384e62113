/*
 * Sells products through the carrier SDK from a catalogue that the first queryProducts or buy call
 * reads from assets/products.json into a map keyed by productId. buy charges an entry's billing
 * code only after setCmmEnable(true), turning the SDK answer into onSuccess, onCancel or onError.
 */
package cn.daldatix.clickherocn.socialsdk;

import cn.daldatix.gameapp.AppActivityDelegate;
import cn.daldatix.gameapp.utils.LogUtils;

import com.carrier.game.CarrierGameSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;

public class PaymentManager {
	private static PaymentManager instance = null;

	public interface InvokeCallback {
		public void onSuccess(Object data);

		public void onError(int error, String extra);

		public void onCancel();
	}

	public static class ProductInfo {
		public String productId;
		public String formatPrice;
		String billingCode;
	}

	private boolean mCmmEnable = false;

	private Map<String, ProductInfo> mProducts = null;

	public static PaymentManager getInstance() {
		if (instance == null) {
			instance = new PaymentManager();
		}

		return instance;
	}

	public void setCmmEnable(boolean enable) {
		mCmmEnable = enable;
	}

	public List<ProductInfo> queryProducts(List<String> productIds) {
		List<ProductInfo> list = new ArrayList<>();
		for (String productId : productIds) {
			// Ids not in the catalogue are skipped and order is kept: [kill_boss, unknown,
			// gems_small] gives two entries.
			if (getProducts().containsKey(productId)) {
				list.add(getProducts().get(productId));
			}
		}

		return list;
	}

	public void buy(final String productId, final InvokeCallback callback) {
		ProductInfo info = getProducts().get(productId);
		// Disabled billing or an unknown id fails at once with error 0 and the id as extra,
		// without calling the SDK.
		if (!mCmmEnable || info == null) {
			callback.onError(0, productId);
			return;
		}

		CarrierGameSdk.charge(AppActivityDelegate.sAppActivity, info.billingCode, new CarrierGameSdk.Listener() {
			@Override
			public void onResult(int result) {
				if (result == CarrierGameSdk.SUCCESS) {
					callback.onSuccess(productId);
				} else if (result == CarrierGameSdk.CANCELLED) {
					callback.onCancel();
				} else {
					callback.onError(result, "");
				}
			}
		});
	}

	/**
	 * Loads only while the map is null; if reading or parsing fails partway, the entries added so
	 * far stay and no reload is tried.
	 */
	private Map<String, ProductInfo> getProducts() {
		if (mProducts == null) {
			mProducts = new HashMap<>();
			try {
				// The \A delimiter makes the Scanner return the whole file as one token.
				JSONArray json = new JSONArray(new Scanner(AppActivityDelegate.sAppActivity.getAssets().open("products.json"), "UTF-8").useDelimiter("\\A").next());
				for (int i = 0; i < json.length(); i++) {
					ProductInfo info = new ProductInfo();
					info.productId = json.getJSONObject(i).getString("productId");
					info.formatPrice = json.getJSONObject(i).getString("price");
					info.billingCode = json.getJSONObject(i).getString("billingCode");
					mProducts.put(info.productId, info);
				}
			} catch (Exception ex) {
				LogUtils.e("error", ex);
			}
		}

		return mProducts;
	}
}
