package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the Play store's billing service and buy screen: sells the products that a test adds, unpaid unless
 * a test sets paying, and signs each purchase with its own key pair.
 */
public class PlayStore {
	public static PlayStore service = new PlayStore();

	public boolean billingSupported = true;
	public boolean paying = false;

	private final Map<String, String> products = new HashMap<>();
	private final Map<String, String[]> owned = new HashMap<>();
	private final KeyPair keys;
	private int orders = 0;

	public PlayStore() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	public String publicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	public void addProduct(String sku, String price) throws Exception {
		products.put(sku, new JSONObject().put("productId", sku).put("price", price).toString());
	}

	public String getSkuDetails(String sku) {
		return products.get(sku);
	}

	// each owned purchase as {JSON, signature}
	public List<String[]> getPurchases() {
		return new ArrayList<>(owned.values());
	}

	// the buy screen: what it gives back to the game for that request
	public Instrumentation.ActivityResult buy(Intent request) throws Exception {
		if (!paying || !products.containsKey(request.getStringExtra("sku"))) {
			return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
		}

		String token = "token-" + ++orders;
		String json = new JSONObject().put("orderId", "order-" + orders).put("productId", request.getStringExtra("sku"))
				.put("purchaseToken", token).put("developerPayload", request.getStringExtra("payload")).toString();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(json.getBytes());
		String signature = Base64.getEncoder().encodeToString(signer.sign());
		owned.put(token, new String[] { json, signature });
		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", signature);
		return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
	}

	// 0 when the purchase was owned, else 8 (not owned)
	public int consumePurchase(String token) {
		return owned.remove(token) != null ? 0 : 8;
	}
}
