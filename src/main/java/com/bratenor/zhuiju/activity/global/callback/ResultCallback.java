/*
 * Base class for result handlers. Subclasses supply onSuccess and onFinish, and each error hook
 * calls onFinish before showing its toast.
 */
package com.bratenor.zhuiju.activity.global.callback;

import com.lidroid.xutils.exception.HttpException;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.commonutil.ToastUtil;

public abstract class ResultCallback<T> {


    public abstract void onSuccess(T result);

    public abstract void onFinish();


    public void onParamError(){
        onFinish();
        ToastUtil.show(R.string.param_error);
    }

    public void onJsonError(){
        onFinish();
        ToastUtil.show(R.string.json_error);
    }

    /**
     * 服务端返回错误信息
     * @param code
     * @param reason
     */
    public void onError(String code, String reason) {
        onFinish();
        // Shows the server code and reason on two lines; for code E1 with reason bad, the toast
        // reads "E1", then "bad".
        ToastUtil.show(code + "\n" + reason);
    }

    public void onHttpError(HttpException e, String s) {
        onFinish();
        // Differs from SimpleCallback, which shows network_error for the same case.
        ToastUtil.show(R.string.device_request_error);
    }
}
