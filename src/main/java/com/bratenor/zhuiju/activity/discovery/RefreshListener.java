/*
 * Pull-to-refresh listener for the hot video list; each pull calls HotFragment.loadData(false).
 */
package com.bratenor.zhuiju.activity.discovery;

import android.widget.ListView;

import com.bratenor.zhuiju.customview.pulltorefreshlistview.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final HotFragment fragment;

	RefreshListener(HotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadData(false);
	}
}
