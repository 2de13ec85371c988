/*
 * Runnable that only smoothly scrolls the given pull-to-refresh view back to offset zero, with no
 * layout reset.
 */
package com.bratenor.zhuiju.customview.refreshlistview;

/**********************
 * 滚动到顶部
 **********************/
class ScrollToTopRunnable implements Runnable {

    final PullToRefreshBase refreshView;

    ScrollToTopRunnable(PullToRefreshBase refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void run() {
        refreshView.smoothScrollTo(0);
    }
}
