/*
 * Reboot dialog callback created by OtherWifiConfigHandler. On success it starts the activity's
 * connection status check through the handler's activity reference; on failure it only shows a
 * toast asking for a manual reconnect.
 */
package com.bratenor.zhuiju.activity.initialize;

import com.bratenor.zhuiju.activity.global.dialog.OperationCallback;
import com.bratenor.zhuiju.commonutil.ToastUtil;

/**
 * 盒子重启回调类
 */
class RebootCallback implements OperationCallback {
    private final OtherWifiConfigHandler handler;

    RebootCallback(OtherWifiConfigHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess() {
        this.handler.activity.checkConnectionStatus();
    }

    @Override
    public void onFailure() {
        ToastUtil.show("重连盒子失败:请尝试手动连接");
    }
}
