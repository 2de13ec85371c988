/*
 * Gives DeviceAuthListener default step handling. A received sn moves straight on to onRequestPwd,
 * and a failed sn or pwd step ends in onAuthFailed, so subclasses only supply those two outcomes.
 */
package com.bratenor.zhuiju.activity.global.auth;

import android.util.Log;

/**
 *
 * 作用：处理错误。
 *
 *
 */
public abstract class AuthCallbackAdapter implements DeviceAuthListener {

    private static final String TAG = AuthCallbackAdapter.class.getSimpleName() ;

    @Override
    public void onSnSuccess() {
        Log.d(TAG, "onGetSnSuccess");
        onRequestPwd();
    }

    @Override
    public void onSnFail() {
        Log.d(TAG, "onGetSnFail");
        onAuthFailed();
    }

    @Override
    public void onPwdSuccess() {
        // Only logs: SnHandler itself calls requestToken right after onPwdSuccess, so nothing
        // further is needed here.
        Log.d(TAG, "onGetPwdSuccess");
    }

    @Override
    public void onPwdFail() {
        Log.d(TAG, "onGetPwdFail");
        onAuthFailed();
    }

    /**
     * 获取到sn,将要请求凭证
     */
    @Override
    public abstract void onRequestPwd();

    /**
     * 通过sn、pwd、凭证3世认证失败
     */
    @Override
    public abstract void onAuthFailed();
}
