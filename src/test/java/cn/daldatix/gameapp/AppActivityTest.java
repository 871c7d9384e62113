/*
 * Robolectric tests that start the real AppActivity, call the game's platform entry points, and
 * check the answers Lua receives in the bridge's calls map and the freed listeners in its released
 * set. Each test starts with cleared bridge records, carrier charges answering FAILED and a new
 * PlayStore as billing service; the Google Play tests rebuild the activity with googlePlayEnable
 * set.
 */
package cn.daldatix.gameapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import cn.daldatix.gameapp.platform.PlatformUtils;

import com.android.vending.billing.PlayStore;
import com.carrier.game.CarrierGameSdk;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tendcloud.tenddata.TCAgent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	ActivityController<AppActivity> controller;
	/**
	 * JUnit makes a new test object per test, so each test gets its own store, key pair and order
	 * count.
	 */
	PlayStore store = PlayStore.service = new PlayStore();

	@Before
	public void start() {
		Cocos2dxLuaJavaBridge.calls.clear();
		Cocos2dxLuaJavaBridge.released.clear();
		// The charge answer is static, so it is reset here rather than left from the last test.
		CarrierGameSdk.answer = CarrierGameSdk.FAILED;
		controller = Robolectric.buildActivity(AppActivity.class).setup();
	}

	@After
	public void destroy() {
		controller.destroy();
	}

	static String lua(int listener) {
		return Cocos2dxLuaJavaBridge.calls.get(listener);
	}

	String opened() {
		return shadowOf(controller.get()).getNextStartedActivity().getDataString();
	}

	@Test
	public void lifecycleReachesDelegateAndAnalytics() {
		assertSame(controller.get(), AppActivityDelegate.sAppActivity);
		assertEquals("FLURRY_API_KEY", FlurryAgent.apiKey);
		assertTrue(FlurryAgent.sessionOpen && TCAgent.resumed);
		controller.pause().stop();
		assertFalse(FlurryAgent.sessionOpen || TCAgent.resumed);
	}

	@Test
	public void marketAndBrowserOpen() {
		AppActivityDelegate.openMarket("com.example.other");
		assertEquals("market://details?id=com.example.other", opened());
		AppActivityDelegate.openMarket("");
		assertEquals("market://details?id=cn.daldatix.gameapp", opened());
		AppActivityDelegate.openBrowser("https://example.com/news");
		assertEquals("https://example.com/news", opened());
	}

	@Test
	public void gameCenterAnswersFalse() {
		PlatformUtils.setupGameCenter("", 1);
		PlatformUtils.showLeaderBoards("", 2);
		PlatformUtils.submitScore("{\"id\":\"best\",\"score\":5}", 3);
		PlatformUtils.submitScore("{\"id\":\"best\"}", 4);
		// Listener 1 is absent, so setupGameCenter sends nothing; small Integer keys iterate in
		// ascending order in a HashMap, which keeps this text stable.
		assertEquals("{2=false, 3=false, 4=false}", Cocos2dxLuaJavaBridge.calls.toString());
	}

	@Test
	public void carrierQueryAndPurchase() {
		// The unknown id is left out of the product list, and the purchase answer is a JSON object
		// naming only the product.
		PlatformUtils.queryGooglePlayInventor("[\"kill_boss\",\"unknown\",\"gems_small\"]", 1);
		PlatformUtils.purchaseGooglePlay("gems_big", 2);
		assertTrue(lua(1).matches("\\{\"product\":\\[\\{\"productId\":\"kill_boss\".*.4.00\"},\\{\"productId\":\"gems_small\"[^]]*]}"));
		assertEquals("{\"productId\":\"gems_big\"}", lua(2));
	}

	@Test
	public void carrierChargesWhenSetUpAndPaid() {
		CarrierGameSdk.answer = CarrierGameSdk.SUCCESS;
		PlatformUtils.startGooglePlaySetup("none", 1);
		PlatformUtils.killMonster("", 2);
		PlatformUtils.startGooglePlaySetup("all", 3);
		PlatformUtils.consumeGooglePlay("unknown", 4);
		PlatformUtils.consumeGooglePlay("gems_small", 5);
		PlatformUtils.killMonster("", 6);
		CarrierGameSdk.answer = CarrierGameSdk.CANCELLED;
		PlatformUtils.consumeGooglePlay("gems_small", 7);
		CarrierGameSdk.answer = CarrierGameSdk.FAILED;
		PlatformUtils.killMonster("", 8);
		// The expected string shows setup "none" leaving boss kills answered false even when paid,
		// and a consumed carrier product answering with orderId 0.
		assertEquals("{1=success, 2=false, 3=success, 4=failed, 5={\"productId\":\"gems_small\",\"orderId\":0}, 6=true, 7=failed, 8=false}",
				Cocos2dxLuaJavaBridge.calls.toString());
		assertEquals("[2, 4, 5, 6, 7, 8]", Cocos2dxLuaJavaBridge.released.toString());
	}

	@Test
	public void musicAndQuitFollowCarrierSdk() {
		CarrierGameSdk.musicEnabled = false;
		assertEquals("false", PlatformUtils.isChinaMobileMusicEnabled(""));
		assertEquals("true", PlatformUtils.requestQuitGame(""));
		// Pressing Quit makes the carrier answer SUCCESS; idling the main looper runs any queued
		// work before isFinishing is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(controller.get().isFinishing());
	}

	/**
	 * Adds a sellable product, rebuilds the activity with googlePlayEnable set in the package's
	 * meta-data so the new activity reads true, then sets up billing with the store's public key,
	 * answering listener 100.
	 */
	void startPlayBuild() throws Exception {
		store.addProduct("gems_small", "$0.99");
		controller.destroy();
		shadowOf(controller.get().getPackageManager()).getInternalMutablePackageInfo("cn.daldatix.gameapp")
				.applicationInfo.metaData.putBoolean("googlePlayEnable", true);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		PlatformUtils.startGooglePlaySetup(store.publicKey(), 100);
	}

	/**
	 * Buys gems_small through the started buy screen and hands its result back to the activity;
	 * tamper is appended to the purchase JSON but not its signature, so any non-empty tamper must
	 * make the check fail.
	 */
	String buy(int listener, String tamper) throws Exception {
		PlatformUtils.purchaseGooglePlay("gems_small", listener);
		var request = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		var result = store.buy(request);
		var data = result.getResultData();
		if (data != null) {
			data.putExtra("INAPP_PURCHASE_DATA", data.getStringExtra("INAPP_PURCHASE_DATA") + tamper);
		}
		shadowOf(controller.get()).receiveResult(request, result.getResultCode(), data);
		return lua(listener);
	}

	@Test
	public void playSetupSignsInAndAnswers() throws Exception {
		startPlayBuild();
		assertTrue(GoogleApiClient.connected);
		assertEquals("success", lua(100));
		// With billing unsupported, both the rebuilt setup (100) and a later setup with any key
		// answer failed.
		store.billingSupported = false;
		startPlayBuild();
		PlatformUtils.startGooglePlaySetup("key", 1);
		assertEquals("failed", lua(100));
		assertEquals("failed", lua(1));
	}

	@Test
	public void playPurchaseQueryAndConsume() throws Exception {
		startPlayBuild();
		assertEquals("failed", buy(1, ""));
		store.paying = true;
		String purchase = buy(2, "");
		assertTrue(purchase.startsWith("{\"orderId\":\"order-1\",\"productId\":\"gems_small\""));
		PlatformUtils.queryGooglePlayInventor("[\"gems_small\"]", 3);
		assertEquals("{\"product\":[{\"productId\":\"gems_small\",\"price\":\"$0.99\"}],\"purchase\":[" + purchase + "]}", lua(3));
		PlatformUtils.consumeGooglePlay("gems_small", 4);
		assertEquals(purchase, lua(4));
		assertTrue(store.getPurchases().isEmpty());
		// One appended space breaks the signature, so a paid sale is still answered failed.
		assertEquals("failed", buy(5, " "));
	}
}
