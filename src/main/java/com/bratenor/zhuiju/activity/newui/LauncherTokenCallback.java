/*
 * Launcher auth callback: both outcomes copy the current TokenUtil token into MyApp.deviceBrand,
 * but only onRequestPwd goes on to post MSG_UPGRADE to the activity's message handler.
 */
package com.bratenor.zhuiju.activity.newui;

import android.util.Log;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.global.auth.AuthCallbackAdapter;
import com.bratenor.zhuiju.commonutil.TokenUtil;

class LauncherTokenCallback extends AuthCallbackAdapter {
    final LauncherActivity activity;

    LauncherTokenCallback(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestPwd() {
        Log.d(LauncherActivity.TAG, "onGetTokenSuccess");
        MyApp.deviceBrand = TokenUtil.getToken();
        activity.messageHandler.sendEmptyMessage(LauncherActivity.MSG_UPGRADE);
    }

    @Override
    public void onAuthFailed() {
        Log.d(LauncherActivity.TAG, "onGetTokenFail");
        MyApp.deviceBrand = TokenUtil.getToken();
    }
}
