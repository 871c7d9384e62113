/*
 * Copies three manifest meta-data values into static fields when init runs; code that reads them,
 * such as the analytics managers' init, has to run after it.
 */
package cn.daldatix.gameapp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.daldatix.gameapp.utils.LogUtils;

public class ConfigInfo {
	public static boolean googlePlayEnable;
	public static String flurryApiKey;
	public static String talkingDataAppId;

	public static void init(Activity activity) {
		try {
			Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// A missing key gives false here and null for the two strings.
			googlePlayEnable = meta.getBoolean("googlePlayEnable");
			flurryApiKey = meta.getString("flurryApiKey");
			talkingDataAppId = meta.getString("talkingDataAppId");
		} catch (PackageManager.NameNotFoundException ex) {
			LogUtils.e("error", ex);
		}
	}
}
