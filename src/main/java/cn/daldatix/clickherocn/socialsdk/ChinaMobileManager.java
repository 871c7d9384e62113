/*
 * Sends three game requests to the carrier SDK: a boss kill is bought as product kill_boss via the
 * shared PaymentManager, the music flag comes straight from the SDK, and a quit request lets the
 * SDK ask the player first.
 */
package cn.daldatix.clickherocn.socialsdk;

import cn.daldatix.gameapp.AppActivityDelegate;

import com.carrier.game.CarrierGameSdk;

public class ChinaMobileManager {
	private static ChinaMobileManager instance = null;

	static final String KILL_BOSS = "kill_boss";

	public static ChinaMobileManager getInstance() {
		if (instance == null) {
			instance = new ChinaMobileManager();
		}

		return instance;
	}

	public void killBoss(PaymentManager.InvokeCallback callback) {
		PaymentManager.getInstance().buy(KILL_BOSS, callback);
	}

	public boolean isMusicEnabled() {
		return CarrierGameSdk.isMusicEnabled();
	}

	public void requestQuitGame() {
		CarrierGameSdk.exit(AppActivityDelegate.sAppActivity, new CarrierGameSdk.Listener() {
			@Override
			public void onResult(int result) {
				// Only SUCCESS finishes the shared activity; a cancelled or failed answer keeps
				// the game running.
				if (result == CarrierGameSdk.SUCCESS) {
					AppActivityDelegate.sAppActivity.finish();
				}
			}
		});
	}
}
