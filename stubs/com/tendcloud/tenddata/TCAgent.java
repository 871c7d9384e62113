package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

/** Stand-in for TalkingData's analytics SDK: keeps its app id and whether the game is in front. */
public class TCAgent {
	public static String appId;
	public static boolean resumed;

	public static void init(Context context, String id) {
		appId = id;
	}

	public static void onResume(Activity activity) {
		resumed = true;
	}

	public static void onPause(Activity activity) {
		resumed = false;
	}
}
