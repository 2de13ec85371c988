/*
 * Decides on each click whether a row's play may be subscribed. It toasts instead when TokenUtil
 * reports the default serial, and otherwise hands the play to the adapter's subscribe.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.view.View;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.bratenor.zhuiju.commonutil.ToastUtil;

class SubscribeClickListener implements View.OnClickListener {
	final SearchReasultActivity.SearchResultAdapter adapter;
	final PlayBean playBean;

	SubscribeClickListener(SearchReasultActivity.SearchResultAdapter adapter,
			PlayBean pb) {
		this.adapter = adapter;
		this.playBean = pb;
	}

	@Override
	public void onClick(View v) {
		// default serial means no box has been bound yet
		if (TokenUtil.getSn().equals("22012344321")) {
			ToastUtil.showLong("您还没有绑定过盒子，暂时无法追剧");
		} else {
			this.adapter.subscribe(this.playBean);
		}
	}
}
