/*
 * Lazily created singleton that starts Flurry with the key from ConfigInfo and keeps the activity,
 * which onStart and onStop use to open and end a session; ConfigInfo.init and then init must come
 * first.
 */
package cn.daldatix.gameapp.analytics;

import android.app.Activity;

import cn.daldatix.gameapp.ConfigInfo;

import com.flurry.android.FlurryAgent;

public class FlurryManager {
	private static FlurryManager instance = null;

	private Activity mActivity;

	public static FlurryManager getInstance() {
		if (instance == null) {
			instance = new FlurryManager();
		}

		return instance;
	}

	public void init(Activity activity) {
		mActivity = activity;
		FlurryAgent.init(activity, ConfigInfo.flurryApiKey);
	}

	public void onStart() {
		FlurryAgent.onStartSession(mActivity);
	}

	public void onStop() {
		FlurryAgent.onEndSession(mActivity);
	}
}
