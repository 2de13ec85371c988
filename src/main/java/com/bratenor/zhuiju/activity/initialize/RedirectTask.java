/*
 * Timer callback that only posts MSG_NOT_LOGGED_IN and leaves the choice of screen to
 * MainInitHandler.
 */
package com.bratenor.zhuiju.activity.initialize;

import java.util.TimerTask;

/**
 * 启动页延时跳转任务，在计时器线程上运行，交给主线程的 handler 处理。
 */
class RedirectTask extends TimerTask {
    private final MainInitActivity activity;

    RedirectTask(MainInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(MainInitActivity.MSG_NOT_LOGGED_IN);
    }
}
