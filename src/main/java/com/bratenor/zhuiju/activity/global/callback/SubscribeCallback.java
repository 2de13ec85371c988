/*
 * Subscription callback that swaps in subscription-specific toasts for parameter, JSON and server
 * errors, with server code 2S0020 mapped to a fixed failure message.
 */
package com.bratenor.zhuiju.activity.global.callback;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.commonutil.ToastUtil;

/**
 *
 * 订阅回调
 *
 *
 */

public abstract class SubscribeCallback extends SimpleCallback<PlayBean> {


    private static final String TAG = SubscribeCallback.class.getSimpleName();

    @Override
    public void onParamError() {
        onFinish();
        ToastUtil.show(R.string.subscribe_param_error);
    }

    @Override
    public abstract void onFinish();

    @Override
    public void onSuccess(PlayBean result) {
        // The toast depends on the returned bean's isIssubscibe flag: true shows the cancel text,
        // false the success text. onFinish is not called on this path.
        if (result.isIssubscibe()) {
            ToastUtil.show("取消订阅");
        } else {
            ToastUtil.show("订阅成功");
        }
    }


    @Override
    public void onError(String code, String reason) {
        onFinish();
        // Any other code shows code and reason on two lines, as the base class does.
        if("2S0020".equals(code)){
            ToastUtil.show(R.string.subscribe_fail);
        }else{
            ToastUtil.show(code + "\n" + reason);
        }

    }

    @Override
    public void onJsonError() {
        onFinish();
        ToastUtil.show(R.string.subscribe_json_error);
    }
}
