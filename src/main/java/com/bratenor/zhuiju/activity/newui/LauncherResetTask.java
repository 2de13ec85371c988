/*
 * One-shot timer task that zeroes the launcher activity's back-press counter when it fires, then
 * stops its own timer.
 */
package com.bratenor.zhuiju.activity.newui;

import java.util.Timer;
import java.util.TimerTask;

class LauncherResetTask extends TimerTask {
    final LauncherActivity activity;
    final Timer timer;

    LauncherResetTask(LauncherActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        activity.backPressCount = 0;
        // 定时器只用这一次，结束它的线程
        timer.cancel();
    }
}
