/*
 * Turns the reply to a play query into one callback call. It calls onSuccess with plays parsed
 * from rows when resultcode is "000000", and onError with the code and resultinfo otherwise. It
 * calls onJsonError when the body or rows cannot be parsed, and onHttpError when the request
 * fails.
 */
package com.bratenor.zhuiju.activity.global;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.PlayBeanParser;
import com.bratenor.zhuiju.activity.global.callback.PlayListCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PlayListRequestCallBack extends RequestCallBack<String> {

    private final PlayListCallback callback;

    PlayListRequestCallBack(PlayListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject result = new JSONObject(responseInfo.result);
            // A missing resultcode becomes "" and is reported through onError with an empty code.
            String code = result.optString("resultcode");
            if ("000000".equals(code)) {
                callback.onSuccess(PlayBeanParser.parsePlays(result.getJSONArray("rows")));
            } else {
                callback.onError(code, result.optString("resultinfo"));
            }
        } catch (JSONException e) {
            callback.onJsonError();
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        callback.onHttpError(e, msg);
    }
}
