/*
 * On any click, stores the guide as disabled through AppUtils using the application context, then
 * calls the activity's enterLauncher.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.view.View;

import com.bratenor.zhuiju.commonutil.AppUtils;

/**
 * 引导完成监听器类
 */
class GuideFinishListener implements View.OnClickListener {
    private final GuideActivity activity;

    GuideFinishListener(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.setGuideEnabled(activity
            .getApplicationContext(), false);
        activity.enterLauncher();
    }
}
