/*
 * Flips the activity's switchOn flag, saves it under "sw", updates the label, then calls setState
 * with 1 for on and 3 for off.
 */
package com.bratenor.zhuiju.activity.mine;

import android.view.View;

/** 4G开关 */
class ToggleClickListener implements View.OnClickListener {
    final FourthGNetworkActivity activity;

    ToggleClickListener(FourthGNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchOn = !activity.switchOn;
        // commit writes synchronously, so the stored value is already saved when the UI is
        // updated.
        activity.prefsEditor.putBoolean("sw", activity.switchOn).commit();
        activity.actionTextView.setText(activity.switchOn ? "开" : "关");
        activity.setState(activity.switchOn ? 1 : 3);
    }
}
