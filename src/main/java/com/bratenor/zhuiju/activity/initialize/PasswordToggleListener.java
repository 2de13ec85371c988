/*
 * Checkbox listener for OtherWifiConfigActivity that clears its pending callbacks, then shows the
 * password field as plain text when checked or masked when unchecked.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * 切换密文显示/隐藏 监听器类
 */
class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final OtherWifiConfigActivity activity;

    PasswordToggleListener(OtherWifiConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Cleared first, so toggling visibility counts as an input change, the same as editing
        // text or picking a security type.
        activity.clearCallbacks();
        if (isChecked) {//显示密码
            activity.wifiPwdEdit.setTransformationMethod(HideReturnsTransformationMethod
                .getInstance());
        } else {//隐藏密码
            activity.wifiPwdEdit.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        }
    }
}
