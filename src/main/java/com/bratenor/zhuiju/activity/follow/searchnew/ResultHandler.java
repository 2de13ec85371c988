/*
 * Applies search responses to SearchReasultActivity by message code. Code -1 ends any pull-up
 * refresh, hides the progress view and toasts a failure. Code 0 shows a first page, and code 1
 * appends a further page.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.util.List;

class ResultHandler extends Handler{
	final SearchReasultActivity activity;
	
	ResultHandler(SearchReasultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			if (activity.refreshListView != null) {
				activity.refreshListView.onRefreshComplete();
			}
			activity.progressView.setVisibility(View.GONE);
			ToastUtil.show("搜索失败,请重试");
			break;
		case 0:
			activity.progressView.setVisibility(View.GONE);
			activity.plays = (List<PlayBean>) msg.obj;
			// Zero rows show the empty view and leave the list's adapter as it was.
			if (activity.plays.size() == 0) {
				activity.emptyView.setVisibility(View.VISIBLE);
			} else if (activity.plays.size() > 3) {
				activity.emptyView.setVisibility(View.GONE);
				activity.adapter = activity.new SearchResultAdapter(activity.plays, activity);
				activity.listView.setDivider(null);
				activity.listView.setAdapter(activity.adapter);
			}else if (activity.plays.size() <= 3) {
				activity.emptyView.setVisibility(View.GONE);
				activity.tipView.setVisibility(View.VISIBLE);
				activity.adapter = activity.new SearchResultAdapter(activity.plays, activity);
				activity.listView.setDivider(null);
				activity.listView.setAdapter(activity.adapter);
			}
			break;
		case 1:
			// page counts the pages received and advances on every code-1 message, whether or not
			// rows came back.
			activity.page++;
			activity.refreshListView.onRefreshComplete();
			activity.morePlays = (List<PlayBean>) msg.obj;
			if (activity.morePlays.size() > 0) {
				activity.plays.addAll(activity.morePlays);
				activity.adapter.notifyDataSetChanged();
				// Scrolls to the first appended row when pages hold 20 items: once the second page
				// lands, page is 2 and position 20 is selected.
				activity.listView.setSelection((activity.page - 1) * 20);
			}
			break;
		}
	}
}
