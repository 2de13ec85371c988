/*
 * Reads and writes strings in the private SharedPreferences file "cache" of the application
 * context. apply() updates the in-memory copy at once and writes to disk in the background, so a
 * following getString already sees the new value.
 */
package com.bratenor.zhuiju.activity.player2.data;

import android.content.Context;

import com.bratenor.zhuiju.MyApp;

/**
 * 列表数据的本地缓存（字符串）
 */
public class CacheStore {

	private static final String PREFS_NAME = "cache";

	public static String getString(String key, String def) {
		return MyApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, def);
	}

	public static void putString(String key, String value) {
		MyApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
