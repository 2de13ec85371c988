/*
 * Reduces a box reply to an ok flag and an optional data object, then hands both to the subclass's
 * onReply. onReply runs once for each request, whether the request succeeded or failed.
 */
package com.bratenor.zhuiju.activity.global;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盒子的回复 {"status":{"errorcode":"OK"},"data":...}：errorcode 为 OK 时成功，data 可为 null；请求失败同不成功
 */
public abstract class BoxReplyCallback extends RequestCallBack<String> {

    protected abstract void onReply(boolean ok, JSONObject data);

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        boolean ok = false;
        JSONObject data = null;
        try {
            JSONObject obj = new JSONObject(responseInfo.result);
            // A missing status object throws and leaves ok false. An errorcode other than exactly
            // "OK" (case matters) also gives false.
            ok = "OK".equals(obj.getJSONObject("status").optString("errorcode"));
            // data is read even when ok is false, so onReply can receive data together with ok
            // false.
            data = obj.optJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onReply(ok, data);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.d(getClass().getSimpleName(), "onFailure:" + msg);
        onReply(false, null);
    }
}
