/*
 * Parses one page of variety episodes from the HTTP response and sends it to the fragment's
 * handler. It sends code 0 with the list, or code 1 when the request fails, the result code is not
 * "000000", or parsing throws.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.OnlineVarietyVideoBean;
import com.bratenor.zhuiju.commonutil.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of variety episodes (opcode 100021): code 0 with the list, code 1 on any failure.
 */
class OnlineVideosCallBack extends RequestCallBack<String> {
	private final PlayVarietyFragment fragment;

	OnlineVideosCallBack(PlayVarietyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException e, String msg) {
		LogUtil.e(PlayVarietyFragment.TAG, "onFailure:" + msg);
		fragment.handler.sendEmptyMessage(1);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject jobj = new JSONObject(responseInfo.result);
			// optString gives "" when resultcode is missing, so a response without it counts as a
			// failure.
			if (!"000000".equals(jobj.optString("resultcode"))) {
				fragment.handler.sendEmptyMessage(1);
				return;
			}
			// getJSONArray throws when "rows" is missing, and the catch below turns that into code
			// 1; an empty array gives code 0 with an empty list.
			JSONArray rows = jobj.getJSONArray("rows");
			List<OnlineVarietyVideoBean> videos = new ArrayList<OnlineVarietyVideoBean>();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				// getLong throws on a row without a numeric videoid, which fails the whole page;
				// the other fields fall back to "" when they are absent.
				videos.add(new OnlineVarietyVideoBean(row.getLong("videoid"), row.optString("name"),
						row.optString("subname"), row.optString("showdate"), row.optString("file")));
			}
			Message msg = fragment.handler.obtainMessage();
			msg.what = 0;
			msg.obj = videos;
			fragment.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(1);
		}
	}
}
