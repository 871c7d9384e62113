/*
 * Drives the Play Games sign-in client through the activity's lifecycle: init stores the activity,
 * onCreate builds the client from it, onStart connects and onStop disconnects, so onCreate must
 * precede the others.
 */
package cn.daldatix.gameapp.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameManager {
	private static GameManager instance = null;

	static final int RC_SIGN_IN = 9001;

	private Activity mActivity;

	private GoogleApiClient mClient;

	public static GameManager getInstance() {
		if (instance == null) {
			instance = new GameManager();
		}

		return instance;
	}

	public void init(Activity activity) {
		mActivity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		mClient = new GoogleApiClient(mActivity);
	}

	public void onStart() {
		mClient.connect();
	}

	public void onStop() {
		mClient.disconnect();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code RC_SIGN_IN reconnects; a cancelled sign-in or another
		// request is ignored.
		if (requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK) {
			mClient.connect();
		}
	}
}
