/*
 * Runs in-app billing against the PlayStore service: startSetup stores it, queryInventoryAsync and
 * consumeAsync call it and report to their listener before returning, and a purchase is a started
 * activity whose result returns through handleActivityResult. Each purchase JSON, owned or freshly
 * bought, must pass an RSA signature check with the constructor's key before it becomes a
 * Purchase. startSetup must succeed first, since the other calls use mService.
 */
package cn.daldatix.gameapp.googleplayutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import cn.daldatix.gameapp.utils.LogUtils;

import com.android.vending.billing.PlayStore;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

public class IabHelper {
	static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, VERIFICATION_FAILED = -1003;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	String mSignatureBase64;
	boolean mDebugLog = false;
	PlayStore mService;

	/**
	 * Only one purchase can be pending: a new launch overwrites these two fields.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		if (!PlayStore.service.billingSupported) {
			listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing unavailable."));
			return;
		}

		mService = PlayStore.service;
		listener.onIabSetupFinished(new IabResult(OK, "Setup successful."));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inv = new Inventory();
		// Each owned entry is {purchase JSON, signature}; entries that fail the check are dropped,
		// and a second purchase of the same sku replaces the first in the map.
		for (String[] owned : mService.getPurchases()) {
			Purchase purchase = verifiedPurchase(owned[0], owned[1]);
			if (purchase != null) {
				inv.mPurchaseMap.put(purchase.getSku(), purchase);
			}
		}

		// moreSkus is read only when querySkuDetails is true, and a sku the store has no details
		// for is left out.
		if (querySkuDetails) {
			for (String sku : moreSkus) {
				String details = mService.getSkuDetails(sku);
				if (details != null) {
					inv.mSkuMap.put(sku, new SkuDetails(details));
				}
			}
		}

		listener.onQueryInventoryFinished(new IabResult(OK, "Inventory refresh successful."), inv);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		act.startActivityForResult(new Intent("com.android.vending.billing.BUY").putExtra("sku", sku).putExtra("payload", extraData), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}

		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the listener runs, so a repeated result for the same request code returns
		// false.
		mPurchaseListener = null;
		if (mDebugLog) {
			LogUtils.log("Purchase result: " + resultCode);
		}

		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onIabPurchaseFinished(new IabResult(USER_CANCELED, "Purchase not completed."), null);
			return true;
		}

		Purchase purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
		if (purchase == null) {
			listener.onIabPurchaseFinished(new IabResult(VERIFICATION_FAILED, "Signature verification failed."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(OK, "Success"), purchase);
		}

		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		// The store's response code becomes the result as is, so isSuccess holds only when it is
		// 0.
		int response = mService.consumePurchase(purchase.getToken());
		listener.onConsumeFinished(purchase, new IabResult(response, "Consume of " + purchase.getSku()));
	}

	public void dispose() {
		mService = null;
		mPurchaseListener = null;
	}

	/**
	 * Returns null on any exception, such as a malformed key, null data or signature, bad base64,
	 * or purchase JSON lacking productId or purchaseToken; a single changed byte, as a trailing
	 * space, makes verify false and also gives null.
	 */
	Purchase verifiedPurchase(String signedData, String signature) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT)) ? new Purchase(signedData) : null;
		} catch (Exception ex) {
			LogUtils.e("Purchase verification failed", ex);
			return null;
		}
	}
}
