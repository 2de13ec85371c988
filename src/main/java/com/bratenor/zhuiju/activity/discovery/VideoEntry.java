/*
 * Immutable name, picture address and video address for one discovery row. LoadCallback creates it
 * and VideoListAdapter reads it.
 */
package com.bratenor.zhuiju.activity.discovery;

/**
 * 发现页的一条视频
 */
class VideoEntry {
	private final String name;
	private final String pic;
	private final String url;

	VideoEntry(String name, String pic, String url) {
		this.name = name;
		this.pic = pic;
		this.url = url;
	}

	String getName() {
		return name;
	}

	String getPic() {
		return pic;
	}

	String getUrl() {
		return url;
	}
}
