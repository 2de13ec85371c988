/*
 * Handles the box's reply to a factory reset sent from MineFragmentNew. It only shows a toast,
 * using ok to choose between the in-progress text and the retry text.
 */
package com.bratenor.zhuiju.activity.mine;

import com.bratenor.zhuiju.activity.global.BoxReplyCallback;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import org.json.JSONObject;

class MineFactoryResetCallback extends BoxReplyCallback {
    final MineFragmentNew fragment;

    MineFactoryResetCallback(MineFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onReply(boolean ok, JSONObject data) {
        ToastUtil.show(ok ? "盒子正在恢复出厂设置" : "恢复出厂设置失败，请重试");
    }
}
