/*
 * Parses the keyword list returned for the search-words fragment and reports the outcome through
 * the fragment's handler. Message 0 carries a List of KeyWordBean. Message 1 is empty and covers
 * every failure: an HTTP error, a resultcode other than "000000", or a parse exception.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.KeyWordBean;
import com.bratenor.zhuiju.commonutil.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchWordsCallback extends RequestCallBack<String> {
	final SearchWordsFragment fragment;

	SearchWordsCallback(SearchWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtil.e(SearchWordsFragment.TAG, "onFailure:" + msg);
		fragment.handler.sendEmptyMessage(1);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject resultObj = new JSONObject(responseInfo.result);
			// optString yields "" when resultcode is missing, so a reply without it takes the
			// failure branch.
			if ("000000".equals(resultObj.optString("resultcode"))) {
				JSONArray rows = resultObj.getJSONArray("rows");
				List<KeyWordBean> words = new ArrayList<KeyWordBean>();
				for (int i = 0; i < rows.length(); i++) {
					// A row without a keyword field adds an empty string rather than failing,
					// because optString is used.
					words.add(new KeyWordBean(rows.getJSONObject(i).optString("keyword")));
				}
				Message msg = fragment.handler.obtainMessage(0, words);
				fragment.handler.sendMessage(msg);
			} else {
				fragment.handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(1);
		}
	}
}
