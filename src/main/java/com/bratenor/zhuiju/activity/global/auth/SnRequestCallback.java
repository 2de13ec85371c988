/*
 * Parses the router's sn reply into a handler message. A status.errorcode of "OK" posts code 0
 * with the sn; an HTTP failure, any other errorcode, or a parse error posts code 1, which reaches
 * onSnFail.
 */
package com.bratenor.zhuiju.activity.global.auth;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.CryptoUtils;

import org.json.JSONObject;

/*package*/  class SnRequestCallback extends RequestCallBack<String> {
    final DeviceSnFetcher owner;

    SnRequestCallback(DeviceSnFetcher owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.e(DeviceSnFetcher.TAG, "pullDeviceSN:onFailure" + msg);
        owner.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(ResponseInfo<String> rspInfo) {
        try {
            String result = rspInfo.result;
            Log.d(DeviceSnFetcher.TAG, "pullDeviceSN:onSuccess");
            JSONObject resJo = new JSONObject(result);
            // getJSONObject and getString throw when status or errorcode is missing; that lands in
            // the catch and is reported as code 1.
            String errorcode = resJo.getJSONObject("status").getString("errorcode");
            if ("OK".equals(errorcode))
            {
                JSONObject data = resJo.getJSONObject("data");

                // optString yields "" for a missing sn, and unlike setSn, an empty sn here is not
                // replaced with the fallback.
                String sn = data.optString("sn");
                String ssid = data.optString("ssid");
                String spwd = data.optString("pwd");

                // The wifi config is saved only when both ssid and pwd are present, and the pwd is
                // decrypted first.
                if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(spwd)) {
                    String wifiPwd = CryptoUtils.decrypt(spwd,"REPLACE_WITH_KEY");
                    AppUtils.saveWifiConfig(owner.context,ssid,wifiPwd,false);
                }

                // Code 0 is handled by SnHandler's sn case.
                Message msg = owner.handler.obtainMessage();
                msg.what = 0;
                msg.obj = sn;
                owner.handler.sendMessage(msg);
            } else {
                owner.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(1);
        }
    }
}
