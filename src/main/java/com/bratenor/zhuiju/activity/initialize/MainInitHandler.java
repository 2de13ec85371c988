/*
 * Both login codes lead to one choice of next screen, after which the splash activity finishes.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bratenor.zhuiju.activity.newui.LauncherActivity;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.AppUtils;

/**
 * 启动页的跳转：首次运行进入引导页，之后进入主界面。
 */
class MainInitHandler extends Handler {

    final MainInitActivity activity;

    MainInitHandler(MainInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MainInitActivity.MSG_LOGGED_IN:
            case MainInitActivity.MSG_NOT_LOGGED_IN:
                // A late message, for example from RedirectTask after the user has left, opens
                // nothing once the activity is finishing.
                if (activity.isFinishing()) {
                    break;
                }
                // The guide screen while AppUtils reports the guide enabled, the launcher
                // otherwise.
                Intent intent = new Intent(activity, AppUtils.isGuideEnabled(activity)
                        ? GuideActivityForNewUE.class : LauncherActivity.class);
                ActivityLauncher.start(activity, intent);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
