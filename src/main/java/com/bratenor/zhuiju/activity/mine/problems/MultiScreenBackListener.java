/*
 * Back action for MultiScreenActivity: a click closes the stored activity through
 * ActivityLauncher.finish. It accepts any Activity, not only that screen.
 */
package com.bratenor.zhuiju.activity.mine.problems;

import android.app.Activity;
import android.view.View;

import com.bratenor.zhuiju.commonutil.ActivityLauncher;

class MultiScreenBackListener implements View.OnClickListener {
    final Activity activity;

    MultiScreenBackListener(Activity multiScreenActivity) {
        this.activity = multiScreenActivity;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.finish(activity);
    }
}
