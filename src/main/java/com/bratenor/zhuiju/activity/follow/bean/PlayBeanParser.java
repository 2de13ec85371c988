/*
 * Static helpers that walk a JSONArray and build one bean per element, in array order. Plays, play
 * groups, online episodes and split addresses each have their own method. parsePlayGroups reuses
 * parsePlays for each group's nested "plays" array. A non-object element, or a group without
 * "plays", throws JSONException to the caller.
 */
package com.bratenor.zhuiju.activity.follow.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bratenor.zhuiju.bean.PlayGroup;

/**
 * Turns the row arrays of the cloud replies into beans. A play row carries the same keys as the
 * "playlistinfo" object of opcode 200005, plus "newed".
 */
public class PlayBeanParser {

	public static List<PlayBean> parsePlays(JSONArray array) throws JSONException {
		List<PlayBean> plays = new ArrayList<PlayBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// The id comes from the "playlistid" key. istake and newed count as true only when
			// they equal 1, so 0, 2 or a missing key all give false.
			PlayBean play = new PlayBean(item.optLong("playlistid"), item.optString("name"),
					item.optString("alias"), item.optString("playactor"), item.optString("director"),
					item.optString("area"), item.optString("pic"), item.optString("introduction"),
					item.optInt("categoryid", -1), item.optInt("updatecount"), item.optInt("istake") == 1,
					item.optInt("totalcount"));
			// newed is set after construction because the constructor takes no such argument.
			play.setNewed(item.optInt("newed") == 1);
			plays.add(play);
		}
		return plays;
	}

	public static List<PlayGroup> parsePlayGroups(JSONArray array) throws JSONException {
		List<PlayGroup> groups = new ArrayList<PlayGroup>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// getJSONArray makes "plays" required, unlike the optional keys, and the parsed plays
			// are copied into a new ArrayList.
			groups.add(new PlayGroup(item.optString("title"), item.optString("date"), item.optInt("type"),
					new ArrayList<PlayBean>(parsePlays(item.getJSONArray("plays")))));
		}
		return groups;
	}

	public static List<OnlineVideoBean> parseOnlineVideos(JSONArray array) throws JSONException {
		List<OnlineVideoBean> videos = new ArrayList<OnlineVideoBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// Splits are not read here, so each resulting bean's splits remain null.
			videos.add(new OnlineVideoBean(item.optLong("videoid"), item.optString("name"),
					item.optString("file"), item.optInt("videoseq")));
		}
		return videos;
	}

	public static List<SplitBean> parseSplits(JSONArray array) throws JSONException {
		List<SplitBean> splits = new ArrayList<SplitBean>();
		for (int i = 0; i < array.length(); i++) {
			// A missing "realurl" key becomes an empty string in the resulting SplitBean.
			splits.add(new SplitBean(array.getJSONObject(i).optString("realurl")));
		}
		return splits;
	}
}
