/*
 * Closes the Wi-Fi settings screen once ConnectHelper reports whether the phone got back to the
 * box.
 */
package com.bratenor.zhuiju.activity.mine.wifi;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.global.dialog.OperationCallback;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.WifiFunction;

/** 盒子重载后重新连上了新的Wi-Fi */
class WifiReconnectCallback implements OperationCallback {
    final WifiConfigAcitityNew activity;

    WifiReconnectCallback(WifiConfigAcitityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // baseUrl is rebuilt from the device address found after reconnecting, and later requests
        // use it.
        MyApp.baseUrl = WifiFunction.getInstance().getDeviceAddressWithProtocol();
        ToastUtil.show("设置成功");
        activity.finish();
    }

    @Override
    public void onFailure() {
        // On failure baseUrl is left as it was, and the screen still closes.
        ToastUtil.show("重连盒子失败:请尝试手动连接");
        activity.finish();
    }
}
