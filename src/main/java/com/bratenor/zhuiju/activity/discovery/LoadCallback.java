/*
 * Handles the reply to the discovery video request. Each object in the "videos" array becomes a
 * VideoEntry in HotFragment.videoEntries, and the adapter is then told to redraw. On success and
 * on failure alike, the pull-to-refresh spinner is stopped first.
 */
package com.bratenor.zhuiju.activity.discovery;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频流：{"videos":[{"name","pic","url"}]}
 */
class LoadCallback extends RequestCallBack<String> {
	final HotFragment fragment;

	LoadCallback(HotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// This runs before parsing, so a malformed reply still ends the refresh animation.
		fragment.refreshListView.onRefreshComplete();
		try {
			// getJSONArray throws when "videos" is missing, and clear is only reached after that
			// point, so such a reply keeps the old list on screen.
			JSONArray videos = new JSONObject(responseInfo.result).getJSONArray("videos");
			fragment.videoEntries.clear();
			for (int i = 0; i < videos.length(); i++) {
				JSONObject video = videos.getJSONObject(i);
				// optString returns an empty string for a missing key, so an entry with no "pic"
				// still produces a row.
				fragment.videoEntries.add(new VideoEntry(video.optString("name"),
						video.optString("pic"), video.optString("url")));
			}
			fragment.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.refreshListView.onRefreshComplete();
		ToastUtil.show(R.string.network_error);
	}
}
