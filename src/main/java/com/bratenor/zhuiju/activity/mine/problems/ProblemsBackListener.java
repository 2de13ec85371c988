/*
 * Back action for ProblemsActivity: a click on the title bar's back area closes that activity
 * through ActivityLauncher.finish.
 */
package com.bratenor.zhuiju.activity.mine.problems;

import android.view.View;

import com.bratenor.zhuiju.commonutil.ActivityLauncher;

class ProblemsBackListener implements View.OnClickListener {
    final ProblemsActivity activity;

    ProblemsBackListener(ProblemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.finish(activity);
    }
}
