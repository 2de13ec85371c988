/*
 * Forwards every finished edit in the field it watches to OtherWifiConfigActivity.clearCallbacks;
 * the before and during notifications do nothing.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Activity 编辑文本框 状态监听器类重置
 */
class ActivityTextWatcher implements TextWatcher {
    private final OtherWifiConfigActivity activity;

    ActivityTextWatcher(OtherWifiConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //noop
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //noop
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called once per edit, after the text has changed, so each change clears the activity's
        // pending callbacks exactly once.
        activity.clearCallbacks();
    }
}
