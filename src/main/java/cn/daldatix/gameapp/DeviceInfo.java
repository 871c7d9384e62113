/*
 * Caches the installed app's versionName when init runs; if the package lookup fails it logs and
 * leaves the field as it was, null at first.
 */
package cn.daldatix.gameapp;

import android.app.Activity;
import android.content.pm.PackageManager;

import cn.daldatix.gameapp.utils.LogUtils;

public class DeviceInfo {
	public static String versionName;

	public static void init(Activity activity) {
		try {
			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			LogUtils.e("error", ex);
		}
	}
}
