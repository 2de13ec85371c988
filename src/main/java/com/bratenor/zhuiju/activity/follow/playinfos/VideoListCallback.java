/*
 * Handles the HTTP response of a video list request. A response counts as successful only when its
 * "status" object has the errorcode "OK". Then the videos list given to the constructor is posted
 * to messageHandler as message 4, and videoArray is reported through PlaySubscribeManager with
 * type 2. Any other errorcode, a JSON error, or a transport failure sends message 5 instead.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.global.PlaySubscribeManager;
import com.bratenor.zhuiju.commonutil.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class VideoListCallback extends RequestCallBack<String> {
	final List videos;
	final JSONArray videoArray;
	final PlayVideosFragment fragment;

	VideoListCallback(PlayVideosFragment fragment, List videos, JSONArray videoArray) {
		this.fragment = fragment;
		this.videos = videos;
		this.videoArray = videoArray;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		LogUtil.e(PlayVideosFragment.LOG_TAG, "onFailure:arg1->" + arg0.getMessage() + arg1);
		fragment.messageHandler.sendEmptyMessage(5);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		try {
			String result = arg0.result;
			Log.d(PlayVideosFragment.LOG_TAG, "剧集的视频列表信息：result:" + result);
			JSONObject js = new JSONObject(result);
			// getJSONObject throws when "status" is missing; the catch below turns that into
			// message 5.
			JSONObject js1 = js.getJSONObject("status");
			String errorcode = js1.optString("errorcode");
			if ("OK".equals(errorcode)) {
				// The response body is not parsed into videos; the list posted here was built
				// before the request was made.
				Message msg = fragment.messageHandler.obtainMessage();
				msg.what = 4;
				msg.obj = videos;
				fragment.messageHandler.sendMessage(msg);
				// The report runs only after message 4 has been queued, and only on an OK
				// response.
				PlaySubscribeManager.report(2, videoArray.toString());
			} else {
				fragment.messageHandler.sendEmptyMessage(5);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fragment.messageHandler.sendEmptyMessage(5);
		}
	}

}
