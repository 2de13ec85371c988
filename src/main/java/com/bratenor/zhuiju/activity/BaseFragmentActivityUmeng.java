/*
 * Adds Umeng visit tracking to BaseFragmentActivity by calling MobclickAgent.onResume and
 * MobclickAgent.onPause from the activity's own lifecycle callbacks.
 */
package com.bratenor.zhuiju.activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Screens whose visits are counted by Umeng.
 */
public class BaseFragmentActivityUmeng extends BaseFragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // The call runs after super, and each onResume report is paired with the onPause report
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
