/*
 * Covers a box restart or Wi-Fi reload. show puts up the waiting dialog, rejoins the saved box
 * network if the phone is on another one, and starts a DevicePoller that reports back to this
 * object. onSuccess and onFailure each close the dialog and forward to the caller's callback.
 */
package com.bratenor.zhuiju.activity.global.connection;

import android.app.Activity;
import android.text.TextUtils;

import com.bratenor.zhuiju.activity.global.DevicePoller;
import com.bratenor.zhuiju.activity.global.dialog.OperationCallback;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.WifiFunction;

/**
 * 盒子重启或重载wifi时显示等待框，重新连上保存的盒子wifi，等盒子应答后回调
 */
public class ConnectHelper implements OperationCallback {

    private final Activity activity;
    private final OperationCallback callback;
    private final LoadingDialog loadingDialog;

    public ConnectHelper(Activity activity, OperationCallback callback) {
        this.activity = activity;
        this.callback = callback;
        loadingDialog = new LoadingDialog(activity, false);
    }

    public void show(String message) {
        loadingDialog.show(message);
        reconnect();
        // A new poller on each show, with this object as its callback, so every call gets its own
        // retry count.
        new DevicePoller().poll(activity, this);
    }

    /**
     * 盒子wifi的名称或密码可能刚改过，手机不会自己连上新的网络
     */
    private void reconnect() {
        String ssid = AppUtils.getDeviceName(activity);
        String pwd = AppUtils.getWifiPwd(activity);
        WifiFunction wifiFunction = WifiFunction.getInstance();
        // Skipped when no box name is saved or when the phone already reports that SSID.
        if (!TextUtils.isEmpty(ssid) && !ssid.equals(wifiFunction.getSSID())) {
            // The type argument is 1 for an empty password and 3 otherwise, the same rule
            // GuideSecondIndexFragment.join uses.
            wifiFunction.addNetWork(wifiFunction.CreateWifiInfo(ssid, pwd, TextUtils.isEmpty(pwd) ? 1 : 3));
        }
    }

    @Override
    public void onSuccess() {
        loadingDialog.dismiss();
        callback.onSuccess();
    }

    @Override
    public void onFailure() {
        loadingDialog.dismiss();
        callback.onFailure();
    }
}
