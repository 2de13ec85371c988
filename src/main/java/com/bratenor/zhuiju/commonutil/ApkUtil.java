/*
 * Reads this app's version name from PackageManager, and forwards the network-type lookup and the
 * Wi-Fi password backup to AppUtils.
 */
package com.bratenor.zhuiju.commonutil;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtil {

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An empty string marks a failed lookup of the app's own package.
			return "";
		}
	}

	public static int getNetworkType(Context context) {
		return AppUtils.getNetworkType(context);
	}

	public static void saveWifiCredentials(Context context, String ssid, String pwd) {
		AppUtils.backupWifi(context, ssid, pwd);
	}
}
