/*
 * xUtils request callback for the relay configuration push. It sends MSG_PUSH_SUCCESS to
 * OtherWifiConfigActivity.statusHandler only when status.errorcode equals "OK". It sends
 * MSG_PUSH_FAILED on a network failure, any other code, or JSON that cannot be parsed.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * 配置中继回调类
 */
class PushRelayConfigCallback extends RequestCallBack<String> {
    private final OtherWifiConfigActivity activity;

    PushRelayConfigCallback(OtherWifiConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.i(OtherWifiConfigActivity.TAG, msg + "**");
        this.activity.statusHandler.sendEmptyMessage(OtherWifiConfigActivity.MSG_PUSH_FAILED);
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            String json = info.result;
            Log.i(OtherWifiConfigActivity.TAG, "pushRelayConfig onsuccess:\n" + json);
            JSONObject apObj = new JSONObject(json);
            JSONObject statusObj = apObj.getJSONObject("status");
            String errorCode = statusObj.optString("errorcode");
            // Case-sensitive, unlike WifiReloadCallback, which uses equalsIgnoreCase; a lowercase
            // "ok" here counts as failure.
            if (!"OK".equals(errorCode)) {
                this.activity.statusHandler.sendEmptyMessage(OtherWifiConfigActivity.MSG_PUSH_FAILED);
            } else {
                this.activity.statusHandler.sendEmptyMessage(OtherWifiConfigActivity.MSG_PUSH_SUCCESS);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.statusHandler.sendEmptyMessage(OtherWifiConfigActivity.MSG_PUSH_FAILED);
        }
    }
}
