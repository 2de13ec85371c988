/*
 * xUtils callback for the wlan reload request sent by WifiReloadHelper. It posts SUCCESS_MSG to
 * the handler when status.errorcode equals "OK", ignoring case. It posts FAILURE_MSG on a network
 * failure, any other code, or a body that is not the expected JSON.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.os.Handler;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * 重载Wifi回调类
 */
final class WifiReloadCallback extends RequestCallBack<String> {

    private final Handler handler;

    WifiReloadCallback(Handler handler) {
        this.handler=handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.d(WifiReloadHelper.TAG, "pushSetWifiReload onFailure:" + msg);
        handler.sendEmptyMessage(WifiReloadHelper.FAILURE_MSG);
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        String json;
        try {
            json = info.result;
            Log.i(WifiReloadHelper.TAG, "pushSetWifiReload onsuccess:\n" + json);
            JSONObject result = new JSONObject(json);
            JSONObject status = result
                .getJSONObject("status");
            String errorcode = status.optString("errorcode");
            // For example, "ok" and "OK" both succeed; a missing errorcode reads as an empty
            // string and fails.
            if ("OK".equalsIgnoreCase(errorcode)) {
                handler.sendEmptyMessage(WifiReloadHelper.SUCCESS_MSG);
            } else {
                handler.sendEmptyMessage(WifiReloadHelper.FAILURE_MSG);
            }
        } catch (Exception e) {
            // Every exception, including a missing status object, ends in FAILURE_MSG, so the
            // handler gets one message per response.
            e.printStackTrace();
            handler.sendEmptyMessage(WifiReloadHelper.FAILURE_MSG);
        }
    }
}
