/*
 * Parses the box's storage reply on the xUtils callback and forwards the outcome to the caller's
 * Handler. Success sends what 0 with a List of StoreInfoBean. A failure sends what 1 with the HTTP
 * failure message, the box's errorcode, or null when parsing fails. Each response yields exactly
 * one message.
 */
package com.bratenor.zhuiju.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class StoreInfoCallback extends RequestCallBack<String> {
    final Handler handler;

    StoreInfoCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        Log.d(StoreInfoRequest.TAG, "onFailure:" + msg);
        handler.obtainMessage(1, msg).sendToTarget();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject root = new JSONObject(responseInfo.result);
            String errorcode = root.getJSONObject("status").optString("errorcode");
            // The match is exact and case-sensitive, unlike BoxApi, which ignores case.
            if (!"OK".equals(errorcode)) {
                handler.obtainMessage(1, errorcode).sendToTarget();
                return;
            }
            JSONArray data = root.getJSONArray("data");
            List<StoreInfoBean> list = new ArrayList<StoreInfoBean>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                // The opt getters turn missing fields into empty strings or 0 rather than failing
                // the whole list.
                list.add(new StoreInfoBean(item.optString("type"), item.optString("status"), item.optLong("size"),
                        item.optLong("available"), item.optInt("usepercent")));
            }
            handler.obtainMessage(0, list).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse error ends here with obj null, including a missing status or data.
            // Handlers must therefore tolerate a null reason for what 1.
            handler.obtainMessage(1, null).sendToTarget();
        }
    }
}
