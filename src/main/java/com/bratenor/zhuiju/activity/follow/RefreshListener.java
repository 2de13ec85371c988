/*
 * Follow-list refresh listener. Direction 1 reloads plays with pullPlays(true); any other
 * direction ends the refresh at once, so its spinner does not stay open.
 */
package com.bratenor.zhuiju.activity.follow;

import com.bratenor.zhuiju.customview.refreshlistview.PullToRefreshBase;

/**
 * 下拉重新获取追剧列表；追剧列表不分页，上拉直接收起
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener {
    final FollowFragment fragment;

    RefreshListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(int direction) {
        if (direction == 1) {
            fragment.pullPlays(true);
        } else {
            fragment.playsListView.onRefreshComplete();
        }
    }
}
