/*
 * Turns the response to the push that changes a video's state into a message on the
 * DownloadController's handler. Success posts what 6 with the DownloadVideoBean as its payload,
 * and anything else posts what -6 with no payload. "Anything else" covers a transport failure, a
 * status errorcode other than "OK" (case ignored) and any exception while parsing.
 */
package com.bratenor.zhuiju.activity.follow.download;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratenor.zhuiju.activity.follow.bean.DownloadVideoBean;

import org.json.JSONObject;

class PushChangeVideoStateCallback extends RequestCallBack<String> {
    final DownloadController host;
    final DownloadVideoBean videoBean;

    PushChangeVideoStateCallback(DownloadController controller,
                                 DownloadVideoBean downloadVideoBean) {
        host = controller;
        videoBean = downloadVideoBean;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        Log.d(DownloadController.TAG, "pushChangeVideoState onFailure:" + msg);
        host.handler.sendEmptyMessage(-6);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            String result = responseInfo.result;
            Log.d(DownloadController.TAG, "pushChangeVideoState onSuccess:\n"
                    + result);
            JSONObject root = new JSONObject(result);
            // A response without a status object makes optJSONObject return null, so the chained
            // call throws and the catch block posts -6.
            boolean isOK = "OK".equalsIgnoreCase(root.optJSONObject("status")
                    .optString("errorcode"));
            if (isOK) {
                Message m = host.handler.obtainMessage();
                m.what = 6;
                // The bean given at construction rides along, so the handler learns which video
                // changed.
                m.obj = videoBean;
                host.handler.sendMessage(m);
            } else {
                host.handler.sendEmptyMessage(-6);
            }
        } catch (Exception e) {
            e.printStackTrace();
            host.handler.sendEmptyMessage(-6);
        }

    }
}
