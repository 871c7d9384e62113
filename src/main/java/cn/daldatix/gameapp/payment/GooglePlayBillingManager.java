package cn.daldatix.gameapp.payment;

import android.app.Activity;
import android.content.Intent;

import cn.daldatix.gameapp.ConfigInfo;
import cn.daldatix.gameapp.googleplayutils.IabHelper;
import cn.daldatix.gameapp.googleplayutils.IabResult;
import cn.daldatix.gameapp.googleplayutils.Inventory;
import cn.daldatix.gameapp.googleplayutils.Purchase;
import cn.daldatix.gameapp.utils.LogUtils;

import java.util.List;

/**
 * Process-wide singleton. getInstance is unsynchronized; the shown callers reach it from activity
 * lifecycle methods or through runOnUiThread, both on the UI thread.
 */
public class GooglePlayBillingManager {
	private static GooglePlayBillingManager instance = null;

	public interface InvokeCallback {
		public void onSuccess(Object data);

		public void onError(int error, String extra);
	}

	private Activity mActivity;

	// The helper object
	IabHelper mHelper;

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	// Does the user have the premium upgrade?
	boolean mIsPremium = false;

	boolean mHasSetup = false;

	// Current purchase
	Purchase mCurrentPurchase;

	Inventory mCurrentInventory;

	public static GooglePlayBillingManager getInstance() {
		if (instance == null) {
			instance = new GooglePlayBillingManager();
		}

		return instance;
	}

	public GooglePlayBillingManager() {
		mHelper = null;
		mCurrentPurchase = null;
		mCurrentInventory = null;
	}

	public void init(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Only the first call creates a helper. Later calls report the first setup's outcome, and
	 * while that setup is still pending they get onError with an empty message.
	 */
	public void startSetup(String base64EncodedPublicKey,
			final InvokeCallback callback) {
		if (!ConfigInfo.googlePlayEnable) {
			callback.onError(0, "disable");
			return;
		}

		if (mHelper != null) {
			if (mHasSetup) {
				callback.onSuccess(null);
			} else {
				callback.onError(0, "");
			}

			return;
		}

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		mHelper = new IabHelper(mActivity, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		LogUtils.log("Starting google play setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				LogUtils.log("Setup finished.");

				// A null mHelper means onDestroy disposed the helper meanwhile; then neither
				// callback method is called.
				if (mHelper != null) {
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						LogUtils.log("Problem setting up in-app billing: "
								+ result);
						callback.onError(0, result.toString());
						mHasSetup = false;
						return;
					}

					LogUtils.log("Setup successful. Querying inventory.");
					// The callback runs before mHasSetup becomes true, so a startSetup call made
					// from inside onSuccess still gets onError.
					callback.onSuccess(null);

					mHasSetup = true;
				}
			}
		});
	}

	/**
	 * On success the inventory is cached for consume; on failure the cache is cleared, so consume
	 * can no longer find purchases from an earlier query.
	 */
	public void queryInventor(List<String> moreSkus, final InvokeCallback callback) {
		if (mHelper == null) {
			callback.onError(0, "helper is null");
			return;
		}

		mHelper.queryInventoryAsync(true, moreSkus,
				new IabHelper.QueryInventoryFinishedListener() {
					@Override
					public void onQueryInventoryFinished(IabResult result,
							Inventory inventory) {
						// Have we been disposed of in the meantime? If so,
						// quit.
						LogUtils.log("Query inventory finished.");
						if (mHelper != null) {
							// Is it a failure?
							if (result.isFailure()) {
								LogUtils.log("Failed to query inventory: " + result);
								mCurrentInventory = null;
								callback.onError(0, result.toString());
								return;
							}

							LogUtils.log("Query inventory was successful.");
							mCurrentInventory = inventory;
							callback.onSuccess(inventory);
						}
					}
				});
	}

	public void purchase(String skuName, final InvokeCallback callback) {
		if (mHelper == null) {
			callback.onError(0, "helper is null");
			return;
		}

		// Developer payload sent with the purchase; left empty.
		String payload = "";

		// The result comes back through onActivityResult with RC_REQUEST; unless the activity
		// forwards it there, this listener never fires.
		mHelper.launchPurchaseFlow(mActivity, skuName, RC_REQUEST,
				new IabHelper.OnIabPurchaseFinishedListener() {

					@Override
					public void onIabPurchaseFinished(IabResult result,
							Purchase purchase) {
						LogUtils.log("Purchase finished: " + result + ", purchase: " + purchase);

						// if we were disposed of in the meantime, quit.
						if (mHelper != null) {
							// Cleared before the result check, so a failed purchase leaves no
							// stale purchase for consume to pick up.
							mCurrentPurchase = null;

							if (result.isFailure()) {
								LogUtils.w("Error purchasing: " + result);
								callback.onError(0, result.toString());
								return;
							}

							if (!verifyDeveloperPayload(purchase)) {
								LogUtils.w("Error purchasing. Authenticity verification failed.");
								callback.onError(0, "veryfy failed");
								return;
							}

							LogUtils.log("Purchase successful.");
							mCurrentPurchase = purchase;
							callback.onSuccess(mCurrentPurchase);
						}
					}

				}, payload);
	}

	/**
	 * The last successful purchase is checked first, then the cached inventory. So purchase or
	 * queryInventor must have succeeded for this sku beforehand; otherwise the error is logged and
	 * the method returns.
	 */
	public void consume(String skuName, final InvokeCallback callback) {
		if (mHelper == null) {
			callback.onError(0, "helper is null");
			return;
		}

		Purchase purchase = null;
		if (mCurrentPurchase != null && mCurrentPurchase.getSku().equals(skuName)) {
			purchase = mCurrentPurchase;
		} else if (mCurrentInventory != null) {
			purchase = mCurrentInventory.getPurchase(skuName);
		}

		if (purchase == null) {
			LogUtils.e("fatal error puchase is null", null);
			return;
		}

		mHelper.consumeAsync(purchase,
				new IabHelper.OnConsumeFinishedListener() {
					public void onConsumeFinished(Purchase purchase,
							IabResult result) {
						LogUtils.log("Consumption finished. Purchase: " + purchase
								+ ", result: " + result);

						// if we were disposed of in the meantime, quit.
						if (mHelper != null) {
							if (result.isSuccess()) {
								callback.onSuccess(purchase);
							} else {
								LogUtils.w("Error while consuming: " + result);
								callback.onError(0, result.toString());
							}
						}
					}
				});
	}

	/** Accepts every purchase; the developer payload is not checked. */
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		return true;
	}

	/**
	 * Lets the helper finish a purchase flow started with RC_REQUEST.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper != null) {
			mHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * After this, every method except startSetup reports "helper is null", and startSetup creates
	 * a fresh helper.
	 */
	public void onDestroy() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}
}
