/*
 * Handles the reply to the log upload started from MineFragmentNew. It hides the fragment's
 * progress view on both outcomes and toasts the success or retry text chosen by ok.
 */
package com.bratenor.zhuiju.activity.mine;

import android.view.View;

import com.bratenor.zhuiju.activity.global.BoxReplyCallback;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import org.json.JSONObject;

class UploadLogCallback extends BoxReplyCallback {
    final MineFragmentNew fragment;

    UploadLogCallback(MineFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onReply(boolean ok, JSONObject data) {
        fragment.logUploadProgress.setVisibility(View.GONE);
        ToastUtil.show(ok ? "日志上传成功" : "日志上传失败，请重试");
    }
}
