/*
 * Back action for the multi-screen content screen: a click on the title bar's back area closes
 * that activity through ActivityLauncher.finish.
 */
package com.bratenor.zhuiju.activity.mine.problems;

import android.view.View;

import com.bratenor.zhuiju.commonutil.ActivityLauncher;

class ContentBackListener implements View.OnClickListener{
    final MultiScreenContentActivity activity;

    ContentBackListener(MultiScreenContentActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        ActivityLauncher.finish(activity);
    }
}
