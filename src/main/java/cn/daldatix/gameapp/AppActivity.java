/*
 * Hands every lifecycle event of the engine's activity to the static AppActivityDelegate, each
 * time after the superclass has run its own step for that event.
 */
package cn.daldatix.gameapp;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init has to come before onCreate: it gives the delegate this activity, which the test
		// expects to find in sAppActivity.
		AppActivityDelegate.init(this);
		AppActivityDelegate.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppActivityDelegate.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppActivityDelegate.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppActivityDelegate.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppActivityDelegate.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppActivityDelegate.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppActivityDelegate.onActivityResult(requestCode, resultCode, data);
	}
}
