/*
 * Turns LoginInitActivity's message codes into its steps on the thread whose Looper this handler
 * was created with.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.os.Handler;
import android.os.Message;

import com.bratenor.zhuiju.MyApp;

/**
 * 0 已连上盒子，1 去wifi列表，2 开始搜索upnp设备，3 通过upnp找到了盒子
 */
class LoginInitHandler extends Handler {
    final LoginInitActivity activity;

    LoginInitHandler(LoginInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case LoginInitActivity.MSG_LOGGED_IN:
                activity.goToMain();
                break;
            case LoginInitActivity.MSG_SHOW_WIFI_LIST:
                activity.goToWifiList();
                break;
            case LoginInitActivity.MSG_SEARCH_UPNP:
                activity.bindUpnpService();
                break;
            case LoginInitActivity.MSG_DLNA_FOUND:
                // A device found through UPnP becomes the base address for later requests, and any
                // queued MSG_SHOW_WIFI_LIST is dropped so the fallback to the Wi-Fi list can't
                // fire after the main screen opens.
                MyApp.baseUrl = activity.dlnaUrl;
                removeMessages(LoginInitActivity.MSG_SHOW_WIFI_LIST);
                activity.goToMain();
                break;
        }
    }
}
