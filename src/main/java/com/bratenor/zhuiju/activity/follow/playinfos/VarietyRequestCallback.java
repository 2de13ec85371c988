/*
 * Turns the reply to a variety-fragment request into a handler message. A resultcode of "000000"
 * posts message 4, which carries the list given at construction. Any other code, a body that
 * cannot be parsed or a network failure posts empty message 5.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.commonutil.LogUtil;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.util.List;

import org.json.JSONObject;

class VarietyRequestCallback extends RequestCallBack<String> {
	final PlayVarietyFragment fragment;
	/**
	 * Passed through unchanged as msg.obj on success; it is not read here.
	 */
	final List videoList;

	VarietyRequestCallback(PlayVarietyFragment fragment, List list) {
		this.fragment = fragment;
		videoList = list;
	}

	public void onFailure(HttpException error, String msg) {
		LogUtil.e(PlayVarietyFragment.TAG, "onFailure:arg1->" + error.getMessage() + msg);
		// A network failure shows a toast and also posts message 5, as the error paths in
		// onSuccess do.
		ToastUtil.show("网络有问题请重新操作");
		fragment.handler.sendEmptyMessage(5);
	}

	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			String responseText = responseInfo.result;
			Log.d(PlayVarietyFragment.TAG, "剧集的视频列表信息：result:" + responseText);
			JSONObject one = new JSONObject(responseText);
			String code = one.optString("resultcode");
			String resultInfo = one.optString("resultinfo");
			if ("000000".equals(code)) {
				// obtainMessage takes a message from the handler's pool, and its target is already
				// set to that handler.
				Message msg = fragment.handler.obtainMessage();
				msg.what = 4;
				msg.obj = videoList;
				fragment.handler.sendMessage(msg);
				return;
			}
			fragment.handler.sendEmptyMessage(5);
		} catch (Exception e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(5);
		}
	}
}
