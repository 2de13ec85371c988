/*
 * When the timer fires, this task zeroes MainActivity.backPressCount, so the count of back presses
 * starts over at zero.
 */
package com.bratenor.zhuiju.activity;

import java.util.Timer;
import java.util.TimerTask;

class BackExitTask extends TimerTask {
    final MainActivity activity;
    final Timer timer;

    BackExitTask(MainActivity activity, Timer timer) {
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
