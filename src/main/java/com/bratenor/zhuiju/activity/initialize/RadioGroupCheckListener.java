/*
 * Security type radio listener: clears the activity's pending callbacks, moves the check drawable
 * to the selected button, and hides the password row when none_rb is chosen. INVISIBLE keeps the
 * row's space, so the layout does not shift.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bratenor.zhuiju.R;

/**
 * 网络安全选择监听器类
 */
class RadioGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final OtherWifiConfigActivity activity;

    RadioGroupCheckListener(OtherWifiConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.clearCallbacks();
        updateDrawables(group, checkedId);
        if (checkedId == R.id.none_rb) {
            activity.wifiPwdLayout.setVisibility(View.INVISIBLE);
        } else {
            activity.wifiPwdLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the right-hand drawable on all three buttons, then puts radioOnDrawable on the view
     * found by checkedId. An id of -1, as after clearCheck, finds nothing and leaves all three
     * cleared. setCompoundDrawables uses the drawable's existing bounds, so radioOnDrawable needs
     * its bounds set.
     */
    private void updateDrawables(RadioGroup group, int checkedId) {
        activity.noneRadio.setCompoundDrawables(null, null, null, null);
        activity.wpa2Radio.setCompoundDrawables(null, null, null, null);
        activity.wpaWpa2Radio.setCompoundDrawables(null, null, null, null);
        View radioButton = group.findViewById(checkedId);
        if (radioButton instanceof RadioButton) {
            ((RadioButton) radioButton).setCompoundDrawables(null, null, activity.radioOnDrawable, null);
        }
    }
}
