/*
 * Both starts the log upload and receives its reply. run shows the progress view and sends a GET
 * with device params to the upload path. Because the object passes itself as the HTTP callback,
 * onReply on the same instance hides the progress view and toasts the result.
 */
package com.bratenor.zhuiju.activity.mine;

import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.global.BoxReplyCallback;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

import org.json.JSONObject;

/** 上传日志：请求期间显示进度 */
class UploadLogAction extends BoxReplyCallback implements Runnable {
    final SettingActivityNew activity;

    UploadLogAction(SettingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shown before the request. onReply is the only place that hides it, for both success and
        // failure.
        activity.logUploadProgress.setVisibility(View.VISIBLE);
        HttpUtils http = new HttpUtils();
        // 5-second socket timeout and one retry. The connect timeout keeps the library default.
        http.configSoTimeout(5000);
        http.configRequestRetryCount(1);
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
        // Passing this as the callback ties the reply to this instance and its activity.
        http.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + SettingActivityNew.UPLOAD_LOG_PATH, params, this);
    }

    @Override
    protected void onReply(boolean ok, JSONObject data) {
        activity.logUploadProgress.setVisibility(View.GONE);
        ToastUtil.show(ok ? "日志上传成功" : "日志上传失败，请重试");
    }
}
