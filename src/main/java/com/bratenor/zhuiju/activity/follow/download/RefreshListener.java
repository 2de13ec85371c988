/*
 * Marks a pull-to-refresh as in progress before fetching the list, so DownloadHandler ends the
 * pull animation when the reply or failure arrives.
 */
package com.bratenor.zhuiju.activity.follow.download;

import android.widget.ListView;

import com.bratenor.zhuiju.customview.pulltorefreshlistview.PullToRefreshBase;

/**
 * 下拉刷新下载列表
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final DownloadActivity activity;

    RefreshListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.isRefreshing = true;
        activity.taskManager.refresh();
    }
}
