/*
 * Sends analytics events through MobclickAgent. Event ids are literal strings and extra data goes
 * as a string map; download and search also pass a count as the event's numeric value.
 */
package com.bratenor.zhuiju.commonutil;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计事件
 */
public class UmengUtil {

	public enum LoginTypeEnum {
		DIRECT
	}

	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void onLogin(Context context, LoginTypeEnum type, String value) {
		Map<String, String> map = new HashMap<String, String>();
		// The enum constant's name becomes the type attribute, for example "DIRECT".
		map.put("type", type.name());
		map.put("value", value);
		MobclickAgent.onEvent(context, "login", map);
	}

	public static void recordLogin(Context context, LoginTypeEnum type, long startTime) {
		// The start time is sent as the login value, in decimal text.
		onLogin(context, type, String.valueOf(startTime));
	}

	public static void onProblemClick(Context context, String name) {
		// The name is passed as the event's label, not in a map.
		MobclickAgent.onEvent(context, "problem_click", name);
	}

	public static void logDownloadClick(Context context) {
		onEvent(context, "download_click");
	}

	public static void logPlayClick(Context context, long playId, String name) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("playid", String.valueOf(playId));
		map.put("name", name);
		MobclickAgent.onEvent(context, "play_click", map);
	}

	public static void reportDownload(Context context, long playId, String name, String area, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("playid", String.valueOf(playId));
		map.put("name", name);
		map.put("area", area);
		// onEventValue attaches count as the event's number alongside the attributes.
		MobclickAgent.onEventValue(context, "download", map, count);
	}

	public static void reportSearch(Context context, String keyword, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("keyword", keyword);
		MobclickAgent.onEventValue(context, "search", map, count);
	}
}
