/*
 * Adapts callRefreshListener on one pull-to-refresh view to Runnable, so the call can be handed to
 * anything that runs Runnables.
 */
package com.bratenor.zhuiju.customview.refreshlistview;

/**********************
 * 回调刷新监听
 **********************/
class RefreshListenerRunnable implements Runnable {

    final PullToRefreshBase refreshView;

    RefreshListenerRunnable(PullToRefreshBase refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void run() {
        refreshView.callRefreshListener();
    }
}
