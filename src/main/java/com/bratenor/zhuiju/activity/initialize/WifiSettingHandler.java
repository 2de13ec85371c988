/*
 * Handler that reacts to WifiReloadHelper results for WifiSettingActivity. SUCCESS_MSG opens the
 * connect helper's waiting dialog; FAILURE_MSG shows a toast and finishes the activity. Other
 * message codes are ignored.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.os.Handler;
import android.os.Message;

import com.bratenor.zhuiju.commonutil.ToastUtil;

/**
 * 系统初始化Handler
 */
class WifiSettingHandler extends Handler {
    private final WifiSettingActivity activity;

    WifiSettingHandler(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WifiReloadHelper.SUCCESS_MSG://系统参数设置
                this.activity.connectHelper
                    .show("系统设置中,请稍等...");
                break;
            case WifiReloadHelper.FAILURE_MSG://重启失败
                ToastUtil.show("重启失败...");
                activity.finish();
                break;
        }
    }
}
