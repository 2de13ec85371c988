/*
 * Shows a loading dialog while the subscribe request runs and closes it on either outcome. Result
 * code 000000 toasts, flips the play's flag and redraws the list. Result code 2S0020, any other
 * code or a non-JSON reply only shows a toast.
 */
package com.bratenor.zhuiju.activity.follow.online;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribe toggle of PageFragmentNewUE: on success the play's flag flips and the list redraws.
 */
class PlaySubscribeCallback extends RequestCallBack<String> {

    final PageFragmentNewUE fragment;
    private final PlayBean bean;

    PlaySubscribeCallback(PageFragmentNewUE fragment, PlayBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.loadingDialog.show("请稍等...");
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A network failure closes the dialog with no toast, and the flag stays as it was.
        fragment.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        fragment.loadingDialog.dismiss();
        try {
            String resultcode = new JSONObject(responseInfo.result).optString("resultcode");
            if ("000000".equals(resultcode)) {
                // The toast is chosen from the flag before it flips, so a play that was subscribed
                // reports unsubscribing.
                ToastUtil.show(bean.isIssubscibe() ? "取消订阅" : "订阅成功");
                bean.setIssubscibe(!bean.isIssubscibe());
                fragment.refreshList();
            } else if ("2S0020".equals(resultcode)) {
                ToastUtil.show("重启盒子试试?");
            } else {
                ToastUtil.show("操作失败，请重试");
            }
        } catch (JSONException e) {
            ToastUtil.show("操作失败，请重试");
        }
    }
}
