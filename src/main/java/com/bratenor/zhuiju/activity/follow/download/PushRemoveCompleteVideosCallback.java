/*
 * Reports the result of the request that removes completed videos to the DownloadController by
 * posting to its handler: what 5 with no payload on success, what -5 on any failure. Success needs
 * the status object's errorcode to equal "OK" exactly, case included, unlike the video-state
 * callback, which ignores case.
 */
package com.bratenor.zhuiju.activity.follow.download;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class PushRemoveCompleteVideosCallback extends RequestCallBack<String> {
    final DownloadController host;

    PushRemoveCompleteVideosCallback(DownloadController controller) {
        host = controller;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        Log.d(DownloadController.TAG, "onFailure:" + msg);
        host.handler.sendEmptyMessage(-5);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            String result = responseInfo.result;
            Log.d(DownloadController.TAG, "pushRemoveVideos onSuccess:" + result);
            JSONObject root = new JSONObject(result);
            // With no status object this chain throws a NullPointerException, which the catch
            // block turns into -5.
            boolean isOK = "OK".equals(root.optJSONObject("status").optString(
                    "errorcode"));
            if(isOK){
                Message m = host.handler.obtainMessage();
                m.what = 5;
                host.handler.sendMessage(m);
            }else{
                host.handler.sendEmptyMessage(-5);
            }
        } catch (Exception e) {
            e.printStackTrace();
            host.handler.sendEmptyMessage(-5);
        }

    }

}
