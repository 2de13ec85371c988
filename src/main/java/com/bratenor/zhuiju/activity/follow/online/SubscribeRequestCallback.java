package com.bratenor.zhuiju.activity.follow.online;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks one subscribe or unsubscribe request for a play. A loading dialog covers the request. A
 * success code flips the play's subscribed flag and redraws the list. Other codes and JSON errors
 * only show a toast, and a network failure only logs.
 */
class SubscribeRequestCallback extends RequestCallBack<String> {
    
    final PageFragmentNew fragment;
    /**
     * The play whose subscribed flag is flipped on success.
     */
    private final PlayBean bean;

    SubscribeRequestCallback(PageFragmentNew fragment, PlayBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // The dialog is created on every start before it is shown. Both the failure and success
        // paths dismiss it.
        fragment.loadingDialog.create();
        fragment.loadingDialog.show("请稍等...");
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Only the dialog is closed here; the play's flag is left unchanged.
        fragment.loadingDialog.dismiss();
        Log.d(PageFragmentNew.TAG + fragment.category, "onFailure msg:" + msg);

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Dismissed before parsing, so the dialog closes on every success-path outcome, including
        // a JSON error.
        fragment.loadingDialog.dismiss();
        try {

            Log.d(PageFragmentNew.TAG + fragment.category, "subscribe result:" + responseInfo.result);
            JSONObject jo = new JSONObject(responseInfo.result);
            String resultcode = jo.optString("resultcode");
            jo.optString("resultinfo");
            if ("000000".equals(resultcode)) {
                // 数据刷新
                fragment.handler.sendEmptyMessage(2);
                // The toast reads the flag before it is flipped. A play that was subscribed shows
                // the cancel text and then becomes unsubscribed.
                ToastUtil.show(bean.isIssubscibe() ? "取消订阅" : "订阅成功");
                bean.setIssubscibe(!bean.isIssubscibe());
                fragment.playAdapter.notifyDataSetChanged();

            } else if ("2S0020".equals(resultcode)) {

                // Code 2S0020 gets its own toast and leaves the flag unchanged.
                ToastUtil.show("重启盒子试试?");
            } else {
                ToastUtil.show("操作失败，请重试");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show("操作失败，请重试");
        }
    }
}
