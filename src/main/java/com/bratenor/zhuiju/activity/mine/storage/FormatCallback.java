/*
 * Handles the box's reply to the SD-card format request that PlugStorageActivity sends, ending its
 * waiting dialog and reporting the result.
 */
package com.bratenor.zhuiju.activity.mine.storage;

import com.bratenor.zhuiju.activity.global.BoxReplyCallback;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import org.json.JSONObject;

/** 格式化完成后重新读取存储信息 */
class FormatCallback extends BoxReplyCallback {
    final PlugStorageActivity activity;

    FormatCallback(PlugStorageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onReply(boolean ok, JSONObject data) {
        // The loading dialog is closed on both outcomes, before any toast.
        activity.loadingDialog.dismiss();
        if (ok) {
            ToastUtil.show("格式化成功");
            // The storage figures are read again because the format changed them.
            activity.loadStorage();
        } else {
            ToastUtil.show("格式化失败，请重试");
        }
    }
}
