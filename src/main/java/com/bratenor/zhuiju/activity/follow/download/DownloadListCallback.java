/*
 * Turns the box's download-list reply into DownloadVideoBean objects for DownloadHandler. Success
 * needs a JSON body whose status object has errorcode exactly "OK". Any other code, a missing
 * status or data field, or a parse error sends the failure code instead.
 */
package com.bratenor.zhuiju.activity.follow.download;

import android.util.Log;

import com.bratenor.zhuiju.activity.follow.bean.DownloadVideoBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表：what 1 obj 为 List&lt;DownloadVideoBean&gt;，失败 -1
 */
class DownloadListCallback extends RequestCallBack<String> {
    final DownloadController host;

    DownloadListCallback(DownloadController controller) {
        host = controller;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        Log.d(DownloadController.TAG, "refresh onFailure:" + msg);
        host.handler.sendEmptyMessage(-1);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject root = new JSONObject(responseInfo.result);
            // getJSONObject throws when status is absent, and the catch below turns that into -1.
            if (!"OK".equals(root.getJSONObject("status").optString("errorcode"))) {
                host.handler.sendEmptyMessage(-1);
                return;
            }
            JSONArray data = root.getJSONArray("data");
            List<DownloadVideoBean> videos = new ArrayList<DownloadVideoBean>();
            // An empty data array gives an empty list, which is still sent as a success.
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                // The opt getters turn a missing field into 0 or an empty string instead of
                // failing the whole list.
                videos.add(new DownloadVideoBean(item.optLong("playid"), item.optLong("videoid"),
                        item.optString("videoname"), item.optString("pic"), item.optLong("filesize"),
                        item.optInt("downloadpercent"), item.optLong("speed"), item.optString("state")));
            }
            // The list travels in the message's obj field.
            host.handler.obtainMessage(1, videos).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            host.handler.sendEmptyMessage(-1);
        }
    }
}
