/*
 * Lazily created singleton that only keeps the activity passed to init; a later init replaces it.
 */
package cn.daldatix.gameapp.videoplay;

import android.app.Activity;

public class VideoPlayManager {
	private static VideoPlayManager instance = null;

	private Activity mActivity;

	public static VideoPlayManager getInstance() {
		if (instance == null) {
			instance = new VideoPlayManager();
		}

		return instance;
	}

	public void init(Activity activity) {
		mActivity = activity;
	}
}
