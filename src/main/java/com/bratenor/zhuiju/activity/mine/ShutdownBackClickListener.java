/*
 * Back-button handler for ShutdownActivity. It closes the screen through ActivityLauncher.finish,
 * the same way the settings screen does.
 */
package com.bratenor.zhuiju.activity.mine;

import android.view.View;

import com.bratenor.zhuiju.commonutil.ActivityLauncher;

class ShutdownBackClickListener implements View.OnClickListener {
    final ShutdownActivity activity;

    ShutdownBackClickListener(ShutdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.finish(activity);
    }
}
