/*
 * Checkbox listener shared by GuideSecondIndexFragment and WifiListActivity; the constructor used
 * decides which rememberPassword flag it writes. A checked box sets the flag false, colors the
 * label #838383 and uses the normal drawable. An unchecked box sets the flag true, colors the
 * label #2EA7E2 and uses the pressed drawable.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.text.Html;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bratenor.zhuiju.R;

/**
 * 记住Wifi密码 监听器类
 */
class RememberPasswordListener implements CompoundButton.OnCheckedChangeListener {
    private final TextView textView;
    private final GuideSecondIndexFragment fragment;
    private final WifiListActivity activity;
    private final CheckBox rememberPasswordBtn;

    /**
     * Each constructor leaves exactly one of fragment and activity non-null, and
     * setRememberPassword relies on that.
     */
    RememberPasswordListener(GuideSecondIndexFragment fragment, TextView textView, CheckBox rememberPasswordBtn) {
        this.fragment = fragment;
        this.activity = null;
        this.textView = textView;
        this.rememberPasswordBtn = rememberPasswordBtn;
    }

    RememberPasswordListener(WifiListActivity activity, TextView textView, CheckBox rememberPasswordBtn) {
        this.fragment = null;
        this.activity = activity;
        this.textView = textView;
        this.rememberPasswordBtn = rememberPasswordBtn;
    }

    /**
     * Writes to the activity whenever fragment is null.
     */
    private void setRememberPassword(boolean remember) {
        if (fragment != null) {
            fragment.rememberPassword = remember;
        } else {
            activity.rememberPassword = remember;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            setRememberPassword(false);
            // Html.fromHtml gives the same label text in both branches; only the font color and
            // the button drawable differ.
            textView.setText(Html
                .fromHtml("<font color=#838383>记住密码</font>"));
            rememberPasswordBtn.setButtonDrawable(R.drawable.remember_password_nomal);
        } else {
            setRememberPassword(true);
            textView.setText(Html
                .fromHtml("<font color=#2EA7E2>记住密码</font>"));
            rememberPasswordBtn.setButtonDrawable(R.drawable.remember_password_press);
        }
    }
}
