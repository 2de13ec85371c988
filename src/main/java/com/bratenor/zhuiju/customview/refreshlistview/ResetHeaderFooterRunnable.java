/*
 * Scrolls a pull-to-refresh view back to offset zero, then resets whichever header and footer
 * layouts exist to the view's current mode.
 */
package com.bratenor.zhuiju.customview.refreshlistview;

/**********************
 * 重置头尾布局
 **********************/
class ResetHeaderFooterRunnable implements Runnable {

    final PullToRefreshBase refreshView;

    ResetHeaderFooterRunnable(PullToRefreshBase refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void run() {
        // Scrolling starts first; either layout may be absent, hence the null checks.
        refreshView.smoothScrollTo(0);
        // 头布局不为空时
        if (refreshView.headerLayout != null) {
            refreshView.headerLayout.reset(refreshView.currentMode);
        }
        // 尾布局不为空时
        if (refreshView.footerLayout != null) {
            refreshView.footerLayout.reset(refreshView.currentMode);
        }
    }
}
