/*
 * Handler tied to the constructing thread's Looper that holds a SettingActivityNew reference and
 * overrides no message handling.
 */
package com.bratenor.zhuiju.activity.mine;

import android.os.Handler;

class SettingHandler extends Handler {
    final SettingActivityNew activity;

    SettingHandler(SettingActivityNew activity) {
        this.activity = activity;
    }
}
