/*
 * Makes a one-shot GET to a box path. request can show a waiting dialog, then sends the GET with
 * the device parameters and a 5 s connection timeout. The instance itself receives the reply as a
 * BoxReplyCallback. onReply closes any dialog and calls exactly one of the two Callback methods.
 */
package com.bratenor.zhuiju.activity.global;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

import org.json.JSONObject;

/**
 * 向盒子请求系统信息，把返回的data交给回调
 */
public class SysInfoRequester extends BoxReplyCallback {

    public interface Callback {
        void onSysInfo(JSONObject data);

        void onSysInfoFailed();
    }

    private final Context context;
    private final Callback callback;
    /**
     * Stays null unless request was given a loading text, which is why onReply checks it before
     * dismissing.
     */
    private LoadingDialog loadingDialog;

    public SysInfoRequester(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * @param loadingText 等待框的文字，为null时不显示等待框
     * @param path        盒子上的相对路径
     */
    public void request(String loadingText, String path) {
        if (loadingText != null) {
            loadingDialog = new LoadingDialog(context, true);
            loadingDialog.show(loadingText);
        }
        // 5000 is the HttpUtils connection timeout in milliseconds.
        HttpUtils http = new HttpUtils(5000);
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(context, params);
        http.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + path, params, this);
    }

    @Override
    protected void onReply(boolean ok, JSONObject data) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Failure covers an HTTP error, a non-OK errorcode, an unparsable body, and an OK reply
        // without a data object.
        if (ok && data != null) {
            callback.onSysInfo(data);
        } else {
            callback.onSysInfoFailed();
        }
    }
}
