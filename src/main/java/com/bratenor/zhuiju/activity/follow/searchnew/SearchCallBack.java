/*
 * Turns one search page response into a message for SearchReasultActivity's handler. Page 1
 * becomes code 0 and any later page code 1, both with the parsed plays as msg.obj. Every failure
 * path sends -1.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.bean.PlayBeanParser;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.UmengUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchCallBack extends RequestCallBack<String> {
	final SearchReasultActivity activity;
	/**
	 * Only the value 1 is treated as a fresh search; any other value means an appended page.
	 */
	final int pageNum;
	final String keyword;

	SearchCallBack(SearchReasultActivity activity, int pageNum, String key) {
		this.activity = activity;
		this.pageNum = pageNum;
		this.keyword = key;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.handler.sendEmptyMessage(-1);
		ToastUtil.showLong("网络不可用");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			String result = responseInfo.result;
			JSONObject resultObj = new JSONObject(result);
			String resultCode = resultObj.optString("resultcode");
			if ("000000".equals(resultCode)) {
				// A missing "rows" array throws here and is reported as -1 by the catch.
				JSONArray playArrs = resultObj.getJSONArray("rows");
				List<PlayBean> plays = PlayBeanParser.parsePlays(playArrs);
				Message msg = activity.handler.obtainMessage();
				if (pageNum == 1) {
					msg.what = 0;
					msg.obj = plays;
					activity.handler.sendMessage(msg);
				} else {
					msg.what = 1;
					msg.obj = plays;
					activity.handler.sendMessage(msg);
				}
				// The keyword and row count are reported only after a successful parse, including
				// when zero rows came back.
				UmengUtil.reportSearch(activity.getApplicationContext(), keyword, plays.size());
			} else {
				activity.handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(-1);
		}
	}
}
