/*
 * Lazily created singleton that starts TalkingData with ConfigInfo's app id and keeps the activity
 * for the onResume and onPause reports; ConfigInfo.init and then init must run before them.
 */
package cn.daldatix.gameapp.analytics;

import android.app.Activity;

import cn.daldatix.gameapp.ConfigInfo;

import com.tendcloud.tenddata.TCAgent;

public class TalkingDataManager {
	private static TalkingDataManager instance = null;

	private Activity mActivity;

	public static TalkingDataManager getInstance() {
		if (instance == null) {
			instance = new TalkingDataManager();
		}

		return instance;
	}

	public void init(Activity activity) {
		mActivity = activity;
		TCAgent.init(activity, ConfigInfo.talkingDataAppId);
	}

	public void onResume() {
		TCAgent.onResume(mActivity);
	}

	public void onPause() {
		TCAgent.onPause(mActivity);
	}
}
