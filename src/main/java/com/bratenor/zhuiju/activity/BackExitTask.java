package com.bratenor.zhuiju.activity;

import java.util.TimerTask;

class BackExitTask extends TimerTask {
    final MainActivity activity;

    BackExitTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressCount = 0;
    }
}
