/*
 * Reads the address the device got from the router and reports it to the given handler.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.mine.internet.bean.RelayInfoBean;

import org.json.JSONObject;

/**
 * 读取盒子中继得到的地址，交给 RelayIpCheckHandler：0 和 RelayInfoBean，失败为 1
 */
class RelayInfoCallback extends RequestCallBack<String> {
    private final Handler handler;

    RelayInfoCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            // optString gives an empty string when ip is absent, so a missing ip, a body without
            // data, malformed JSON or an HTTP failure all end in message 1.
            String ip = new JSONObject(info.result).getJSONObject("data").optString("ip");
            if (ip.length() > 0) {
                // The bean travels as msg.obj, so the receiving handler must cast it back to
                // RelayInfoBean.
                handler.obtainMessage(0, new RelayInfoBean(ip)).sendToTarget();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(1);
    }
}
