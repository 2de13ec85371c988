/*
 * Runnable behind a settings row. Each run builds a new explicit Intent from the stored activity
 * to the target class and hands it to ActivityLauncher.start, so one instance can be run any
 * number of times.
 */
package com.bratenor.zhuiju.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.bratenor.zhuiju.commonutil.ActivityLauncher;

/** 设置项：打开一个界面 */
class OpenScreenAction implements Runnable {
    final Activity activity;
    final Class<?> target;

    OpenScreenAction(Activity activity, Class<?> target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void run() {
        ActivityLauncher.start(activity, new Intent(activity, target));
    }
}
