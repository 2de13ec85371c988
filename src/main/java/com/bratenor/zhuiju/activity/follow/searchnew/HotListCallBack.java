/*
 * Handles the hot-list HTTP response for SearchHotFragment_new and reports back only through the
 * fragment's handler. Code 0 carries the plays parsed from the JSON "tops" array. Code 1 signals
 * every failure path: a network error, a resultcode other than 000000, or any exception while
 * parsing.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.bean.PlayBeanParser;
import com.bratenor.zhuiju.commonutil.LogUtil;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class HotListCallBack extends RequestCallBack<String> {
	final SearchHotFragment_new fragment;

	HotListCallBack(SearchHotFragment_new fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		// A network failure also raises a long toast after the handler has been told.
		LogUtil.e(SearchHotFragment_new.TAG, "onFailure:arg1->" + error.getMessage() + msg);
		this.fragment.handler.sendEmptyMessage(1);
		ToastUtil.showLong("网络不可用");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			String result = responseInfo.result;
			Log.d(SearchHotFragment_new.TAG, "热门\n" + result);
			JSONObject resultObj = new JSONObject(result);
			String resultCode = resultObj.optString("resultcode");
			if ("000000".equals(resultCode)) {
				// getJSONArray throws when "tops" is absent, so that case ends in the catch below
				// and sends code 1.
				JSONArray hotPlayArr = resultObj.getJSONArray("tops");
				List<PlayBean> hotlist = PlayBeanParser.parsePlays(hotPlayArr);
				Message msg = this.fragment.handler.obtainMessage();
				msg.what = 0;
				msg.obj = hotlist;
				this.fragment.handler.sendMessage(msg);
			} else {
				this.fragment.handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.fragment.handler.sendEmptyMessage(1);
		}

	}
}
