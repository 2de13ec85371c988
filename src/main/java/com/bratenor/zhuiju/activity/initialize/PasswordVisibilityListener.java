/*
 * Checkbox listener that switches the given EditText between plain and masked text. It holds only
 * the field, unlike PasswordToggleListener, which also clears activity callbacks.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * 切换Wifi密码显示状态监听器类
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    private final EditText editText;

    PasswordVisibilityListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both transformation methods are shared instances from getInstance; swapping them changes
        // how the text is shown, not its contents.
        if (isChecked) {// 明文显示密码
            editText.setTransformationMethod(HideReturnsTransformationMethod
                .getInstance());
        } else {// 密文显示密码
            editText.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        }
    }
}
