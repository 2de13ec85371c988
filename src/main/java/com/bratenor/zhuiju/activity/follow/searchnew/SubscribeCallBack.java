/*
 * Runs one subscribe or unsubscribe request for a play shown by SearchResultAdapter. A loading
 * dialog shows from onStart until the response arrives. On success the callback flips the play's
 * subscribed flag and redraws the list.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeCallBack extends RequestCallBack<String> {
	final SearchReasultActivity.SearchResultAdapter adapter;
	final PlayBean playBean;
	LoadingDialog loadingDialog;

	SubscribeCallBack(SearchReasultActivity.SearchResultAdapter adapter,
			PlayBean pb) {
		this.adapter = adapter;
		this.playBean = pb;
		// The dialog uses the adapter's context and is cancelled first thing in both onFailure and
		// onSuccess, so no outcome leaves it showing.
		this.loadingDialog = new LoadingDialog(this.adapter.context, true);
	}

	@Override
	public void onStart() {
		super.onStart();
		this.loadingDialog.show();
		this.loadingDialog.setMessage("请稍等...");
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		this.loadingDialog.cancel();
		Log.d(this.adapter.tag, "onFailure msg:" + msg);
		ToastUtil.show("网络有问题请重新操作");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		this.loadingDialog.cancel();
		try {
			Log.d(this.adapter.tag, "subscribe result:" + responseInfo.result);
			JSONObject obj = new JSONObject(responseInfo.result);
			String codeStr = obj.optString("resultcode");
			obj.optString("resultinfo");
			if ("000000".equals(codeStr)) {
				ToastUtil
						.show(this.playBean.isIssubscibe() ? "取消订阅" : "订阅成功");
				this.playBean.setIssubscibe(!this.playBean.isIssubscibe());
				this.adapter.notifyDataSetChanged();
			} else if ("2S0020".equals(codeStr)) {
				ToastUtil.showLong("重启盒子试试?");
			} else {
				ToastUtil.showLong("操作失败，请重试");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showLong("操作失败，请重试");
		}
	}
}
