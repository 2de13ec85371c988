/*
 * Back handler that any Activity can use: a click ends it through ActivityLauncher.finish rather
 * than by calling finish directly.
 */
package com.bratenor.zhuiju.activity.mine;

import android.app.Activity;
import android.view.View;

import com.bratenor.zhuiju.commonutil.ActivityLauncher;

class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.finish(activity);
    }
}
