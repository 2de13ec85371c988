package com.bratenor.zhuiju.activity.follow.searchnew;

import com.bratenor.zhuiju.customview.refreshlistview.PullToRefreshBase.OnRefreshListener;

class LoadMoreListener implements OnRefreshListener {
	final SearchReasultActivity activity;
	
	LoadMoreListener(SearchReasultActivity activity) {
		this.activity = activity;
	}
	
	// 1: pull down, just finish; 2: pull up, load the next page (page advances when it comes)
	@Override
	public void onRefresh(int type) {
		if (type == 1) {
			activity.refreshListView.onRefreshComplete();
		} else if (type == 2) {
			activity.search(activity.keyword, true, activity.page + 1);
		}

	}
	
}
