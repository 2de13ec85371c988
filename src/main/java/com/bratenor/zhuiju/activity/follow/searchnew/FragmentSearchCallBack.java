/*
 * Turns the search response into a list of plays and sends it to SearchResultFragment_new's
 * handler. It sends code 0 with the list on result code "000000", and -1 on an HTTP failure, any
 * other result code, or a parse error.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.PlayBeanParser;

import org.json.JSONObject;

/**
 * Search results for SearchResultFragment_new: 0 with the list, -1 on failure.
 */
class FragmentSearchCallBack extends RequestCallBack<String> {
	final SearchResultFragment_new fragment;

	FragmentSearchCallBack(SearchResultFragment_new fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject resultObj = new JSONObject(responseInfo.result);
			if ("000000".equals(resultObj.optString("resultcode"))) {
				// obtainMessage(0, list) sets both what and obj in one step.
				fragment.handler.sendMessage(fragment.handler.obtainMessage(0,
						PlayBeanParser.parsePlays(resultObj.getJSONArray("rows"))));
			} else {
				fragment.handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			// A missing "rows" array or any exception from PlayBeanParser ends here as -1.
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(-1);
		}
	}
}
