/*
 * Turns JSON object text into play groups by passing its "rows" array to PlayBeanParser. A
 * JSONException from malformed text, or from a missing or non-array "rows", is logged and yields a
 * new empty list instead.
 */
package com.bratenor.zhuiju.activity.player2.data;

import com.bratenor.zhuiju.activity.follow.bean.PlayBeanParser;
import com.bratenor.zhuiju.bean.PlayGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析分组列表的应答（或其缓存）。解析失败时返回空列表
 */
public class PlayListParser {

	public static List<PlayGroup> parse(String json) {
		try {
			return PlayBeanParser.parsePlayGroups(new JSONObject(json).getJSONArray("rows"));
		} catch (JSONException e) {
			e.printStackTrace();
			return new ArrayList<PlayGroup>();
		}
	}
}
