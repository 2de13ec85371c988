/*
 * Back-button handler for SettingActivityNew. It closes the screen through ActivityLauncher.finish
 * instead of calling the activity's finish directly.
 */
package com.bratenor.zhuiju.activity.mine;

import android.view.View;

import com.bratenor.zhuiju.commonutil.ActivityLauncher;

class SettingBackClickListener implements View.OnClickListener {
    final SettingActivityNew activity;

    SettingBackClickListener(SettingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.finish(activity);
    }
}
