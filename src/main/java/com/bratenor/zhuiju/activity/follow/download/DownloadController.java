/*
 * Sends download-task requests to the box as GET calls on MyApp.baseUrl plus a fixed path, with
 * device parameters added and a 5-second timeout. Each public method builds its query parameters
 * and passes them, with a callback object, to send. Requests fetch the task list, switch one task
 * or all of them between paused and active, and remove unfinished tasks or finished files. The
 * callbacks report back through the handler given at construction, which is the only state shared
 * between requests.
 */
package com.bratenor.zhuiju.activity.follow.download;

import android.content.Context;
import android.os.Handler;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.follow.bean.DownloadVideoBean;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 盒子上的剧集下载任务。结果发给 handler：1 下载列表(obj 为 List&lt;DownloadVideoBean&gt;)/-1 获取失败，
 * 4/-4 删除未完成的下载，5/-5 删除已下载完的剧集，6/-6 暂停或开始
 */
public class DownloadController {
    static final String TAG = DownloadController.class.getSimpleName();
    private static final String DOWNLOAD_LIST_PATH = "/index.php/video/video/download_list";
    private static final String DOWNLOAD_STATE_PATH = "/index.php/video/video/download_state";
    private static final String DOWNLOAD_REMOVE_PATH = "/index.php/video/video/download_remove";
    private static final String VIDEO_REMOVE_PATH = "/index.php/video/video/video_remove";

    /**
     * Package-visible so the callback classes can post their results to it through host.handler.
     */
    Handler handler;
    private final Context context;

    public DownloadController(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    /** 获取下载列表 */
    public void refresh() {
        send(DOWNLOAD_LIST_PATH, new RequestParams(), new DownloadListCallback(this));
    }

    /** 下载中或等待中的暂停，暂停、停止或出错的重新开始 */
    public void pushChangeVideoState(DownloadVideoBean video) {
        String state = video.getState();
        // A finished download has no state to switch, so no request goes out and the handler gets
        // no message.
        if ("complete".equals(state)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("videoid", "" + video.getVideoid());
        // Example: active or waiting sends paused; any other state, such as paused, sends active.
        params.addQueryStringParameter("state",
                "active".equals(state) || "waiting".equals(state) ? "paused" : "active");
        send(DOWNLOAD_STATE_PATH, params, new PushChangeVideoStateCallback(this, video));
    }

    public void pauseAll() {
        pushChangeAllState("paused");
    }

    public void startAll() {
        pushChangeAllState("active");
    }

    /** 不带 videoid 即改变全部下载的状态 */
    private void pushChangeAllState(String state) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("state", state);
        send(DOWNLOAD_STATE_PATH, params, new PushChangeVideoStateCallback(this, null));
    }

    /** 未完成的删除下载任务，已下载完的删除剧集文件 */
    public void deleteVideos(List<DownloadVideoBean> videos) {
        StringBuilder downloading = new StringBuilder();
        StringBuilder complete = new StringBuilder();
        for (DownloadVideoBean video : videos) {
            // Each id goes into one of two comma-separated lists by state. For ids 3 active, 5
            // complete and 7 paused, downloading becomes "3,7" and complete becomes "5".
            StringBuilder ids = "complete".equals(video.getState()) ? complete : downloading;
            ids.append(ids.length() > 0 ? "," : "").append(video.getVideoid());
        }
        // An empty group sends nothing, so a selection of only finished videos makes one request.
        // A mixed selection makes two independent requests with separate callbacks.
        if (downloading.length() > 0) {
            pushRemoveVideos(DOWNLOAD_REMOVE_PATH, downloading.toString(), new PushRemoveVideosCallback(this));
        }
        if (complete.length() > 0) {
            pushRemoveVideos(VIDEO_REMOVE_PATH, complete.toString(), new PushRemoveCompleteVideosCallback(this));
        }
    }

    private void pushRemoveVideos(String path, String videoIds, RequestCallBack<String> callback) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("videoids", videoIds);
        send(path, params, callback);
    }

    private void send(String path, RequestParams params, RequestCallBack<String> callback) {
        // A new HttpUtils is built for each request, and the 5000 ms timeout applies to that
        // instance only.
        HttpUtils http = new HttpUtils();
        http.configTimeout(5000);
        // Device parameters are added to the caller's params object itself before the request is
        // sent.
        DeviceParamsHelper.addDeviceParams(context, params);
        http.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + path, params, callback);
    }
}
