/*
 * Callback for the system initialization wait. On success it points MyApp.baseUrl at the device
 * address from WifiFunction, saves the activity's ssid and pwd through AppUtils, opens
 * MainActivity and finishes the activity. On failure it shows a toast and finishes.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.Intent;
import android.util.Log;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.MainActivity;
import com.bratenor.zhuiju.activity.global.dialog.OperationCallback;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.WifiFunction;

/**
 * 系统初始化回调类
 */
class WifiSettingCallback implements OperationCallback {

    private final WifiSettingActivity activity;

    WifiSettingCallback(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        WifiFunction wifiFunc = WifiFunction.getInstance();
        // baseUrl is set before MainActivity is launched, so that activity starts with the new
        // address already in the static field.
        MyApp.baseUrl = wifiFunc
            .getDeviceAddressWithProtocol();
        Log.d(WifiSettingActivity.TAG, "url:" + wifiFunc.getDeviceAddressWithProtocol());
        AppUtils.saveWifiConfig(activity
            .getApplicationContext(), activity.ssid, activity.pwd, false);
        Intent intent = new Intent(activity,
            MainActivity.class);
        ActivityLauncher.start(activity, intent);
        activity.finish();
    }

    @Override
    public void onFailure() {
        ToastUtil.show("初始化失败，请重试");
        activity.finish();
    }
}
