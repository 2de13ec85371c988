/*
 * Reads the device's answer to the relay setting POST. Only status.errorcode equal to OK moves
 * GuideThirdIndexFragment on to wait for the reload. Any other code, a body without that shape, or
 * an HTTP failure shows the same timed failure message.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * 引导第三步提交中继配置的回调
 */
class RelayPushCallback extends RequestCallBack<String> {
    private final GuideThirdIndexFragment fragment;

    RelayPushCallback(GuideThirdIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.i(GuideThirdIndexFragment.TAG, msg + "**");
        fragment.loadingDialog.showTimed(false, "配置失败,请重试");
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            String errorCode = new JSONObject(info.result).getJSONObject("status").optString("errorcode");
            // The comparison is case-sensitive, so ok or Ok counts as a failure.
            if ("OK".equals(errorCode)) {
                fragment.onRelayPushed();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.loadingDialog.showTimed(false, "配置失败,请重试");
    }
}
