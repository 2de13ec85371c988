/*
 * Receives one page of plays requested by the search activity and merges it into that activity's
 * shared list. A refresh replaces the list and a load-more appends to it. After an append it
 * scrolls toward the first new row, and it always stops the pull-to-refresh indicator.
 */
package com.bratenor.zhuiju.activity.follow.online;

import android.util.Log;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.global.callback.PlayListCallback;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.util.List;

class PlayListLoadCallback extends PlayListCallback {
	
	final PlaysClassifySeachActivity activity;
	final boolean refresh;

	PlayListLoadCallback(PlaysClassifySeachActivity activity,
			boolean refresh) {
		super();
		this.activity = activity;
		this.refresh = refresh ;
	}

	@Override
	public void onFinish() {
		activity.pullLvSearch.onRefreshComplete();
	}

	@Override
	public void onSuccess(List<PlayBean> plays) {
		super.onSuccess(plays);

		// An empty or null page leaves lastPage untouched; a refresh with no plays empties the list.
		if ((plays == null) || (plays.size() < 1)) {
			if (refresh) {
				activity.plays.clear();
				activity.adapter.notifyDataSetChanged();
				ToastUtil.show("已经是最新");
			} else {
				ToastUtil.show("没有更多剧集");
			}
		} else {
			synchronized (activity.plays) {

				if (refresh) {
					activity.plays.clear();
					activity.plays.addAll(plays);
				} else {
					// lastPage counts only pages that returned plays, so the activity's next
					// request asks for lastPage + 1.
					activity.lastPage++;
					activity.plays.addAll(plays);
				}
				activity.adapter.notifyDataSetChanged();
				// With pageSize 20 and lastPage just raised to 3, selection is 20 * 2 = 40, the
				// index in plays of the first item of the page just appended.
				int selection = activity.pageSize * (activity.lastPage - 1);
				Log.d(PlaysClassifySeachActivity.TAG, "selection=" + selection);
				if (!refresh) {
					activity.listView.smoothScrollToPosition(selection + 2);
				}
			}
		}

	}

}
