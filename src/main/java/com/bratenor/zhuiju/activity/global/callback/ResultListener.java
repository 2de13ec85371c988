/*
 * Status callback whose code is CODE_SUCCESS (1) or CODE_ERROR (2); onResult adds a message.
 */
package com.bratenor.zhuiju.activity.global.callback;

/**
 *
 * 用于在操作结束后接收回调结果
 *
 *
 */
public interface ResultListener {

    static final int CODE_SUCCESS = 1;
    static final int CODE_ERROR = 2;

    void onStatus(int code);
    void onResult(int code, String msg);
}
