/*
 * Static relay between the Cocos2dx activity and the app's service managers. init must run first,
 * because every other method uses sAppActivity. onCreate initialises DeviceInfo and ConfigInfo
 * before it reads ConfigInfo.googlePlayEnable, and that flag decides in each lifecycle hook
 * whether GameManager and GooglePlayBillingManager are involved. openMarket and openBrowser start
 * ACTION_VIEW intents on the activity; if no app can handle the intent, the error is only printed.
 */
package cn.daldatix.gameapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.daldatix.gameapp.analytics.FlurryManager;
import cn.daldatix.gameapp.analytics.TalkingDataManager;
import cn.daldatix.gameapp.basegameutils.GameManager;
import cn.daldatix.gameapp.payment.GooglePlayBillingManager;
import cn.daldatix.gameapp.videoplay.VideoPlayManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivityDelegate {
	/**
	 * Shared with PlatformUtils, which posts work through it. It stays null until init, so methods
	 * that dereference it, such as openMarket, throw NullPointerException if called earlier.
	 */
	public static Cocos2dxActivity sAppActivity = null;

	public static void init(Cocos2dxActivity main)
	{
		sAppActivity = main;
	}

	public static void onCreate(Bundle savedInstanceState)
	{
		DeviceInfo.init(sAppActivity);
		// ConfigInfo.init runs before googlePlayEnable is first read below and in the later hooks.
		ConfigInfo.init(sAppActivity);

		if (ConfigInfo.googlePlayEnable)
		{
			GameManager.getInstance().init(sAppActivity);
			GameManager.getInstance().onCreate(savedInstanceState);
			GooglePlayBillingManager.getInstance().init(sAppActivity);
		}

		FlurryManager.getInstance().init(sAppActivity);
		TalkingDataManager.getInstance().init(sAppActivity);

		VideoPlayManager.getInstance().init(sAppActivity);
	}

	public static void onPause()
	{
		TalkingDataManager.getInstance().onPause();
	}

	public static void onResume()
	{
		TalkingDataManager.getInstance().onResume();
	}

	public static void onStart()
	{
		if (ConfigInfo.googlePlayEnable)
		{
			GameManager.getInstance().onStart();
		}

		FlurryManager.getInstance().onStart();
	}

	public static void onStop() {
		if (ConfigInfo.googlePlayEnable)
		{
			GameManager.getInstance().onStop();
		}

		FlurryManager.getInstance().onStop();
	}

	public static void onDestroy()
	{
		if (ConfigInfo.googlePlayEnable)
		{
			GooglePlayBillingManager.getInstance().onDestroy();
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (ConfigInfo.googlePlayEnable)
		{
			// Every result is passed to both managers without filtering on requestCode; the
			// billing purchase flow, for example, starts with request code 10001.
			GooglePlayBillingManager.getInstance().onActivityResult(requestCode, resultCode, data);

			GameManager.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void openMarket(String appId) {
		// A null or empty id falls back to this app's own package, so openMarket("") opens the
		// store page for sAppActivity.getPackageName().
		if (appId == null || appId.equals("")) {
			appId = sAppActivity.getPackageName();
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
		// If no market handler is installed, ActivityNotFoundException is caught and printed, and
		// the caller gets no signal.
		try {
			sAppActivity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
			return;
		}
	}

	public static void openBrowser(String url) {
		// The url is parsed as given, and a failure to find a handler is only printed, as in
		// openMarket.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			sAppActivity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
			return;
		}
	}
}
