/*
 * Implemented by whoever runs device authentication; the flow calls one of these methods for each
 * outcome.
 */
package com.bratenor.zhuiju.activity.global.auth;

/**
 * 设备认证回调：sn、pwd 时间戳、凭证三步的结果
 */
public interface DeviceAuthListener {

    void onSnSuccess();

    void onSnFail();

    void onPwdSuccess();

    void onPwdFail();

    void onRequestPwd();

    void onAuthFailed();
}
