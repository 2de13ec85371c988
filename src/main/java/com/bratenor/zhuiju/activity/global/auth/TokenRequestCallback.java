/*
 * Parses the auth server's token reply into a handler message. A returnCode of "200" posts code 4
 * with the token; an HTTP failure, any other code, or bad JSON posts code 5, which clears the
 * token and calls onAuthFailed.
 */
package com.bratenor.zhuiju.activity.global.auth;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 第二步为凭证请求
 *
 *
 */
/*package*/ class TokenRequestCallback extends RequestCallBack<String> {
    final DeviceSnFetcher owner;

    TokenRequestCallback(DeviceSnFetcher owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.d(DeviceSnFetcher.TAG, "pullToken:onFailure" + msg);
        owner.handler.sendEmptyMessage(5);
    }

    @Override
    public void onSuccess(ResponseInfo<String> rspInfo) {
        try {
            String result = rspInfo.result;
            Log.d(DeviceSnFetcher.TAG, "pullToken:onSuccess");
            JSONObject resJo = new JSONObject(result);
            String returnCode = resJo.getString("returnCode");
            if ("200".equals(returnCode)) {

                String data = resJo.optString("data");
                // Every backslash is stripped from the data text before it is parsed as an object,
                // so {\"token\":\"ab\"} becomes {"token":"ab"}.
                data = data.replace("\\","");

                JSONTokener adt = new JSONTokener("xx");

                JSONObject dataJo = new JSONObject(data);

                // optString gives "" when the token is missing; that empty token is still posted,
                // stored, and later fails isValidToken.
                String token = dataJo.optString("token");
                String srcServer = dataJo.optString("srcServer");
                String srcPort = dataJo.optString("srcPort");
                String ctrlServer = dataJo.optString("ctrlServer");
                String ctrlPort = dataJo.optString("ctrlPort");

                // Only the token is forwarded; SnHandler stores it and pairs it with the current
                // sn.
                Message msg = owner.handler.obtainMessage();
                msg.what = 4;
                msg.obj = token;
                owner.handler.sendMessage(msg);
            } else {
                owner.handler.sendEmptyMessage(5);
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(5);
        }
    }
}
