/*
 * Static getters and setters over the private SharedPreferences file "token": the device sn and
 * token, the token's timestamp, the icon index, the guide flag, and per-play or per-row values
 * keyed by a prefix plus the id. Missing keys read as "", 0 or false. Only clearRecord reaches
 * into AppUtils' "app" file instead.
 */
package com.bratenor.zhuiju.commonutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.global.auth.DeviceSnFetcher;

/**
 * 设备sn、凭证及页面状态的本地存储
 */
public class TokenUtil {

	private static final String PREFS_NAME = "token";

	private static SharedPreferences prefs() {
		return MyApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getSn() {
		return prefs().getString("sn", "");
	}

	public static void setSn(String sn) {
		prefs().edit().putString("sn", sn).apply();
	}

	public static String getToken() {
		return prefs().getString("token", "");
	}

	public static void setToken(String token) {
		prefs().edit().putString("token", token).apply();
	}

	public static boolean hasToken() {
		// Because getToken defaults to "", any stored non-empty token counts here; isTokenValid
		// applies the real check.
		return !"".equals(getToken());
	}

	public static boolean isTokenValid() {
		return DeviceSnFetcher.isValidToken(getToken());
	}

	/** 获取凭证所用的时间戳（秒） */
	public static long getPwdTime() {
		return prefs().getLong("pwd_time", 0);
	}

	public static void setPwdTime(long time) {
		prefs().edit().putLong("pwd_time", time).apply();
	}

	/** 设备头像序号，10000起对应MyApp.portraitIcons */
	public static int getDeviceIconIndex() {
		return prefs().getInt("device_icon", 0);
	}

	public static void setShowGuide(boolean show) {
		prefs().edit().putBoolean("show_guide", show).apply();
	}

	/** 清除该剧的最后播放记录 */
	public static void clearRecord(long playId) {
		// Opens AppUtils' file and removes the key saveLastPlayed wrote there: playId 42 builds
		// "last_played_42", the same text AppUtils builds from "42".
		MyApp.getAppContext().getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.remove(AppUtils.KEY_LAST_PLAYED + playId).apply();
	}

	public static void clearCache(long playId) {
		// Removes the key getDownloadedCount reads, so that count then returns 0.
		prefs().edit().remove("downloaded_" + playId).apply();
	}

	/** 已下载集数 */
	public static int getDownloadedCount(long playId) {
		return prefs().getInt("downloaded_" + playId, 0);
	}

	public static void setDownloadedCount(long playId, int count) {
		prefs().edit().putInt("downloaded_" + playId, count).apply();
	}

	/** 该剧是否有新内容的标记 */
	public static void setFlag(long playId, boolean flag) {
		prefs().edit().putBoolean("flag_" + playId, flag).apply();
	}

	public static void setCollectState(int playId, int state) {
		prefs().edit().putInt("collect_" + playId, state).apply();
	}

	/** 热门列表每行停留的页 */
	public static void savePage(int position, int page) {
		// One key per row position, such as "page_3"; getSavedPage returns 0 for rows never saved.
		prefs().edit().putInt("page_" + position, page).apply();
	}

	public static int getSavedPage(int position) {
		return prefs().getInt("page_" + position, 0);
	}

	/** 已看过的热门剧标记 */
	public static String getViewedIds() {
		return prefs().getString("viewed_ids", "");
	}

	public static void saveViewedIds(String ids) {
		prefs().edit().putString("viewed_ids", ids).apply();
	}
}
