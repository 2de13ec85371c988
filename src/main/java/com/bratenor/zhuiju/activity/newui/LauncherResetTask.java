package com.bratenor.zhuiju.activity.newui;

import java.util.TimerTask;

class LauncherResetTask extends TimerTask {
    final LauncherActivity activity;

    LauncherResetTask(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressCount = 0;
    }
}
