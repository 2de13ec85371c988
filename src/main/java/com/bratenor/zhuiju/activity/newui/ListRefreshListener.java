/*
 * Maps the list's refresh gestures onto the fragment's paging and list requests.
 */
package com.bratenor.zhuiju.activity.newui;

import com.bratenor.zhuiju.customview.refreshlistview.PullToRefreshBase;

/**
 * 下拉刷新热门和猜你喜欢，上拉加载下一页猜你喜欢
 */
class ListRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final HotRecommendFragment fragment;

    ListRefreshListener(HotRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(int direction) {
        if (direction == PullToRefreshBase.MODE_PULL_DOWN) {
            // Pull-down resets paging to 1 and reloads both lists from the start.
            fragment.page = 1;
            fragment.requestPlays(true, fragment.guessRequestType);
            fragment.requestPlays(true, fragment.hotRequestType);
        } else if (direction == PullToRefreshBase.MODE_PULL_UP) {
            // The page is incremented before the request; on the first pull-up, for example, 1
            // becomes 2.
            fragment.page++;
            // Pull-up requests only the guess list, never the hot list.
            fragment.requestGuessPage(fragment.page);
        }
    }
}
