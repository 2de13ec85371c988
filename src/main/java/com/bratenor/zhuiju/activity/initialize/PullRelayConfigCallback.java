/*
 * xUtils request callback that turns the box's relay status response into a message for
 * OtherWifiConfigActivity.statusHandler. A network failure, a status errorcode other than "OK", or
 * any parse error sends MSG_CONNECT_FAILED. Otherwise the data object's fields become a WifiBean,
 * which is sent as MSG_STATUS_LOADED for the handler to check against the typed SSID.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.bean.WifiBean;

import org.json.JSONObject;

/**
 * 拉取中继回调类
 */
class PullRelayConfigCallback extends RequestCallBack<String> {
    private final OtherWifiConfigActivity activity;

    PullRelayConfigCallback(OtherWifiConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.i(OtherWifiConfigActivity.TAG, msg + "**");
        this.activity.statusHandler.sendEmptyMessage(OtherWifiConfigActivity.MSG_CONNECT_FAILED);
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            String json = info.result;
            Log.i(OtherWifiConfigActivity.TAG, "pullRelayConfig onsuccess:\n" + json);
            JSONObject obj = new JSONObject(json);
            JSONObject statusObj = obj.getJSONObject("status");
            String errorCode = statusObj.optString("errorcode");
            // The match is exact and case-sensitive; a missing errorcode reads as an empty string,
            // so it also counts as failure.
            if (!"OK".equals(errorCode)) {
                this.activity.statusHandler.sendEmptyMessage(OtherWifiConfigActivity.MSG_CONNECT_FAILED);
            } else {
                // Fields are read with opt methods, so absent ones become empty strings or 0
                // rather than errors; only a missing status or data object throws.
                JSONObject dataObj = obj.getJSONObject("data");
                String ssid = dataObj.optString("ssid");
                String encryption = dataObj.optString("encryption");
                int relayState = dataObj.optInt("state");
                String charset = dataObj.optString("charset");
                int signal = dataObj.optInt("signal");
                int channel = dataObj.optInt("channel");
                String password = dataObj.optString("key");
                // The argument order differs from the read order: password follows ssid, and relay
                // state is sixth.
                WifiBean config = new WifiBean(ssid, password, encryption,
                    signal, channel, relayState, charset);
                // obtainMessage takes a pooled Message already targeted at statusHandler, which
                // then carries the bean in obj.
                Message message = this.activity.statusHandler.obtainMessage();
                message.what = OtherWifiConfigActivity.MSG_STATUS_LOADED;
                message.obj = config;
                this.activity.statusHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.statusHandler.sendEmptyMessage(OtherWifiConfigActivity.MSG_CONNECT_FAILED);
        }
    }
}
