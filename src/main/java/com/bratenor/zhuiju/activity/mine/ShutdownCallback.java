/*
 * Handles the box's reply to a shutdown request from ShutdownActivity. It first closes the loading
 * dialog, then either toasts and returns to the connect screen through returnToConnect, or toasts
 * a retry message and stays.
 */
package com.bratenor.zhuiju.activity.mine;

import com.bratenor.zhuiju.activity.global.BoxReplyCallback;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import org.json.JSONObject;

/**
 * 盒子关机后回到连接界面
 */
class ShutdownCallback extends BoxReplyCallback {
    final ShutdownActivity activity;

    ShutdownCallback(ShutdownActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onReply(boolean ok, JSONObject data) {
        // ShutdownConfirmListener opens this dialog before the request, so it must be closed
        // whatever ok is.
        activity.loadingDialog.dismiss();
        if (ok) {
            ToastUtil.show("盒子正在关机");
            activity.returnToConnect();
        } else {
            ToastUtil.show("关机失败，请重试");
        }
    }
}
