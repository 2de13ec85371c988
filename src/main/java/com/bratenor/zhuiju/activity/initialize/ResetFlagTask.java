/*
 * TimerTask that sets GuideActivityForNewUE.backPressCount back to 0 when it fires, which happens
 * on the Timer's thread, not the UI thread.
 */
package com.bratenor.zhuiju.activity.initialize;

import java.util.TimerTask;

/**
 * 重置标志的定时任务类
 */
class ResetFlagTask extends TimerTask {
    private final GuideActivityForNewUE activity;

    ResetFlagTask(GuideActivityForNewUE activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.backPressCount = 0;
    }
}
