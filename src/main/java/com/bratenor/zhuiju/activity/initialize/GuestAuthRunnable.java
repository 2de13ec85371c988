/*
 * Applies for guest access through BoxApi and logs the result. It then blocks the running thread
 * for WAIT_MS and has the activity reached through the handler send its request. The apply result
 * does not change what follows, and an interrupt only cuts the wait short.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.util.Log;

import com.bratenor.zhuiju.request.BoxApi;

/**
 * 向盒子申请访问授权，稍等后再读访客列表看是否已授权
 */
class GuestAuthRunnable implements Runnable {
    private static final long WAIT_MS = 3000;
    private final GuestApproveHandler handler;

    GuestAuthRunnable(GuestApproveHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean applied = BoxApi.getInstance().applyGuest();
        Log.d(GuestApproveActivity.TAG, "apply:" + applied);
        try {
            Thread.sleep(WAIT_MS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.activity.sendRequest();
    }
}
