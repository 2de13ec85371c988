/*
 * Handles the box's reply to a reboot request from ShutdownActivity. It first closes the loading
 * dialog, then either toasts and sends the user back through returnToConnect, or toasts a retry
 * message and stays on the screen.
 */
package com.bratenor.zhuiju.activity.mine;

import com.bratenor.zhuiju.activity.global.BoxReplyCallback;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import org.json.JSONObject;

/**
 * 盒子重启时连接会断开，回到连接界面
 */
class RebootCallback extends BoxReplyCallback {
    final ShutdownActivity activity;

    RebootCallback(ShutdownActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onReply(boolean ok, JSONObject data) {
        // RebootConfirmListener opens this dialog before sending the request, so it is dismissed
        // on both outcomes.
        activity.loadingDialog.dismiss();
        if (ok) {
            ToastUtil.show("盒子正在重启");
            activity.returnToConnect();
        } else {
            ToastUtil.show("重启失败，请重试");
        }
    }
}
