/*
 * Runnable that asks BoxApi for guest info and reports the outcome to GuestApproveActivity's
 * handler as an empty message: 1 when needapprove is "1", 0 when it is "0", and -1 for a null map
 * or any other value.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.util.Log;

import com.bratenor.zhuiju.request.BoxApi;

import java.util.Map;

/**
 * 加载访客信息类
 */
class GuestInfoLoader implements Runnable {
    private final GuestApproveActivity activity;

    GuestInfoLoader(GuestApproveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map needApproveInfo = BoxApi.getInstance().getGuestInfo();
        Log.d(GuestApproveActivity.TAG, "guestInfo" + needApproveInfo);
        if (needApproveInfo != null) {
            // Comparing from the literal side means a missing key (null) does not throw; it falls
            // to the -1 branch.
            if ("1".equals(needApproveInfo
                .get("needapprove"))) {//需要授权
                activity.handler.sendEmptyMessage(1);
            } else if ("0".equals(needApproveInfo
                .get("needapprove"))) {//不需要授权
                activity.handler.sendEmptyMessage(0);
            } else {
                activity.handler.sendEmptyMessage(-1);
                Log.d(GuestApproveActivity.TAG, "获取授权信息失败");
            }
        } else {
            Log.d(GuestApproveActivity.TAG, "获取授权信息失败");
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
