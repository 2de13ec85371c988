/*
 * Static helpers shared across the app, most backed by the private SharedPreferences file "app":
 * the box Wi-Fi name and password, backed-up passwords, per-sn tokens, the traffic total, last
 * played videos and flags, each read with a default when absent. Others read the connection state
 * through ConnectivityManager and WifiFunction to tell whether the phone is on a box network, and
 * format sizes and times. Writes use apply(), so in-memory values change at once and reach disk
 * later.
 */
package com.bratenor.zhuiju.commonutil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.bratenor.zhuiju.MyApp;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AppUtils {

	/**
	 * Package-private because TokenUtil.clearRecord opens this same file and removes keys built
	 * from KEY_LAST_PLAYED; renaming either name breaks that removal.
	 */
	static final String PREFS_NAME = "app";
	static final String KEY_LAST_PLAYED = "last_played_";

	/** 盒子上应用服务的地址 */
	private static final String LOCAL_SERVER_IP = "192.168.33.1";
	/**
	 * Shared by getNextUpdateDate and parseTime so a string produced by one can be read back by
	 * the other.
	 */
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getVersionCode(Context context) {
		try {
			// 0 marks a failed lookup of the app's own package.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 创建安装包下载目录 */
	public static void prepareStorage(Context context) {
		// mkdirs also creates missing parent folders; for an existing directory it returns false,
		// which is ignored here.
		new File(AppConstants.APK_DIR).mkdirs();
	}

	public static boolean isAutoUpdate(Context context) {
		// Defaults to true when the key was never written.
		return prefs(context).getBoolean("auto_update", true);
	}

	/** 应用图标、下载地址的前缀 */
	public static String getServerAddress(Context context) {
		return MyApp.baseUrl;
	}

	/** 该sn保存过的凭证，没有时为"" */
	public static String getBrandBySn(Context context, String sn) {
		// The key is "sn_token_" plus the sn, the same key saveSnToken writes.
		return prefs(context).getString("sn_token_" + sn, "");
	}

	public static void saveSnToken(Context context, String sn, String token) {
		prefs(context).edit().putString("sn_token_" + sn, token).apply();
	}

	/** 保存盒子的wifi名称和密码 */
	public static void saveWifiConfig(Context context, String ssid, String pwd, boolean isGuest) {
		// All three values go through one editor, so they are applied together.
		prefs(context).edit().putString("wifi_ssid", ssid).putString("wifi_pwd", pwd)
				.putBoolean("wifi_guest", isGuest).apply();
	}

	/** 保存的盒子wifi密码 */
	public static String getWifiPwd(Context context) {
		return prefs(context).getString("wifi_pwd", "");
	}

	/** 备份连接过的wifi的密码 */
	public static void backupWifi(Context context, String ssid, String pwd) {
		// One key per SSID; saving the same SSID again replaces its password.
		prefs(context).edit().putString("wifi_backup_" + ssid, pwd).apply();
	}

	/** 盒子名称，即保存的盒子wifi名称 */
	public static String getDeviceName(Context context) {
		return prefs(context).getString("wifi_ssid", "");
	}

	/** wifi名称中前缀之后的部分，如"Wefi_A1"为"A1" */
	public static String getDeviceId(Context context, String ssid) {
		// Cuts after the first prefix match: "Guest_Wefi_B2" has the prefix at index 6, so the cut
		// starts at 11 and gives "B2". Without the prefix, indexOf gives -1, the cut starts at 4,
		// and "HomeNet" gives "Net".
		return ssid.substring(ssid.indexOf(AppConfig.SSID_PREFIX) + AppConfig.SSID_PREFIX.length());
	}

	public static String formatSsid(String ssid) {
		return ssid.trim();
	}

	/**
	 * 网络类型：0 无网络或未知，1 WiFi，2 其他移动网络，3 cmnet
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		// Stays 0 for no active network, for a mobile network with no extra info, and for types
		// other than mobile and Wi-Fi.
		int netType = 0;
		if (networkInfo != null) {
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = networkInfo.getExtraInfo();
				if (extraInfo != null) {
					// The APN name is compared in lower case, so "CMNET" also gives 3.
					if (extraInfo.toLowerCase().equals("cmnet")) {
						netType = 3;
					} else {
						netType = 2;
					}
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = 1;
			}
		}
		return netType;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Needs both an active network and a connected state; a network that is still connecting
		// gives false.
		return info != null && info.isConnected();
	}

	/** 当前连接的是否是盒子的wifi（主网络或访客网络） */
	public static boolean isDeviceConnected(WifiFunction wifiFunction, Context context) {
		String ssid = wifiFunction.getSSID();
		// The second test is needed because a guest SSID starts with "Guest_", not with the prefix
		// itself.
		return ssid != null && (ssid.startsWith(AppConfig.SSID_PREFIX)
				|| ssid.startsWith("Guest_" + AppConfig.SSID_PREFIX));
	}

	public static boolean isDeviceConnected(Context context) {
		return isDeviceConnected(new WifiFunction(context), context);
	}

	/** 网关是否是盒子上的应用服务 */
	public static boolean isLocalServer(Context context) {
		return LOCAL_SERVER_IP.equals(new WifiFunction(context).getGatwayIp());
	}

	public static String getCurrentSsid(Context context) {
		return new WifiFunction(context).getSSID();
	}

	public static String getLocalIp(Context context) {
		WifiFunction wifiFunction = new WifiFunction(context);
		// The int address holds the first octet in its low byte; intToIp writes it out in dotted
		// form.
		return wifiFunction.intToIp(wifiFunction.getIpAddress());
	}

	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required when context is not an Activity, since startActivity from such a
		// context needs it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/** 累计通过盒子下载的流量（字节） */
	public static void recordDownloadSize(Context context, long size) {
		// Adds to the stored sum: 1000 stored plus a 500-byte download stores 1500.
		prefs(context).edit().putLong("flow_count", getFlowCount(context) + size).apply();
	}

	public static long getFlowCount(Context context) {
		return prefs(context).getLong("flow_count", 0);
	}

	public static void saveChecked(Context context, boolean checked) {
		prefs(context).edit().putBoolean("intercept_checked", checked).apply();
	}

	public static String formatSize(long size) {
		// "#.00" always shows two decimals: 1536 bytes gives "1.50K".
		return formatSize(size, "#.00");
	}

	/** 字节数转为G、M、K、B，数字按pattern格式化 */
	public static String formatSize(long size, String pattern) {
		DecimalFormat df = new DecimalFormat(pattern);
		// Units are tested from the largest down, so 5242880 bytes gives "5.00M" rather than a K
		// value. Under 1024 the raw count is shown without the pattern, as in "1023B".
		if (size >= 1024L * 1024L * 1024L) {
			return df.format(size / (1024.0 * 1024.0 * 1024.0)) + "G";
		} else if (size >= 1024L * 1024L) {
			return df.format(size / (1024.0 * 1024.0)) + "M";
		} else if (size >= 1024L) {
			return df.format(size / 1024.0) + "K";
		}
		return size + "B";
	}

	/** 该剧最后播放的视频id，没有时为-1 */
	public static long getLastPlayedVideoId(Context context, String playId) {
		// -1 when nothing was saved for this play.
		return prefs(context).getLong(KEY_LAST_PLAYED + playId, -1);
	}

	public static void saveLastPlayed(Context context, String playId, long videoId) {
		prefs(context).edit().putLong(KEY_LAST_PLAYED + playId, videoId).apply();
	}

	/** 热门的下次更新时间：次日零点 */
	public static String getNextUpdateDate(long now) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		// Adding a day before zeroing the time gives midnight of the following day in the default
		// time zone. A month or year end carries over, so the last day of a month leads to the
		// first of the next.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// A new SimpleDateFormat is made per call, because one instance must not be shared across
		// threads.
		return new SimpleDateFormat(TIME_PATTERN).format(calendar.getTime());
	}

	public static long parseTime(String time) {
		try {
			// Text not in TIME_PATTERN form gives 0.
			return new SimpleDateFormat(TIME_PATTERN).parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 提示显示在输入框下方 */
	public static int getHintOffset(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// This is the screen y of the view's bottom edge: a view whose top is at 300 px with a
		// height of 120 px gives 420.
		return location[1] + view.getHeight();
	}

	public static void showHint(Context context, String text, int offset) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		// With TOP gravity the y offset is measured from the top of the screen, so an offset from
		// getHintOffset puts the toast just below that view.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offset);
		toast.show();
	}

	/** 是否显示引导页，默认显示 */
	public static boolean isGuideEnabled(Context context) {
		return prefs(context).getBoolean("guide_enabled", true);
	}

	public static void setGuideEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean("guide_enabled", enabled).apply();
	}
}
