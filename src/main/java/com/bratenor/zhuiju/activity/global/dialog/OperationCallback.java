/*
 * DevicePoller and ConnectHelper call one of these when a wait on the box ends.
 */
package com.bratenor.zhuiju.activity.global.dialog;

/**
 * 盒子操作（重启、重载wifi）完成后的回调
 */
public interface OperationCallback {

    void onSuccess();

    void onFailure();
}
