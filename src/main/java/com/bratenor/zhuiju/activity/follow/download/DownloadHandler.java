/*
 * Drives the download screen from messages. Codes 0 and 200 start list fetches, and the
 * controller's result codes update the list, close the loading dialog or show a toast. A list
 * result of 1 replaces the activity's videoList while keeping each row's checked state, then
 * redraws the rows, edit buttons and pause-all control. A failure of -1 only ends a
 * pull-to-refresh that is in progress.
 */
package com.bratenor.zhuiju.activity.follow.download;

import android.os.Handler;
import android.os.Message;

import com.bratenor.zhuiju.activity.follow.bean.DownloadVideoBean;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.util.List;

/**
 * 0 加载下载列表，200 界面打开期间定时刷新；其余为 DownloadController 的结果
 */
class DownloadHandler extends Handler {
    private static final long REFRESH_INTERVAL_MS = 3000;
    final DownloadActivity activity;

    DownloadHandler(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.taskManager.refresh();
                break;
            case 200:
                // Returning here skips the reschedule, so the polling loop ends for good once the
                // activity is finishing.
                if (activity.isFinishing()) {
                    return;
                }
                // While stopped, the loop keeps rescheduling but skips the request, so polling
                // resumes by itself once isStopped is cleared.
                if (!activity.isStopped) {
                    activity.taskManager.refresh();
                }
                sendEmptyMessageDelayed(200, REFRESH_INTERVAL_MS);
                break;
            case 1:
                showVideos((List<DownloadVideoBean>) msg.obj);
                break;
            case -1:
                finishRefresh();
                break;
            case 4:
            case 5:
            case 6:
                // After a successful delete or state change, the list is fetched again so the rows
                // show the new states.
                activity.loadingDialog.dismiss();
                activity.taskManager.refresh();
                break;
            case -4:
            case -5:
                activity.loadingDialog.dismiss();
                ToastUtil.show("删除失败，请重试");
                break;
            case -6:
                activity.loadingDialog.dismiss();
                ToastUtil.show("操作失败，请重试");
                break;
            default:
                break;
        }
    }

    /** 刷新后保留已勾选的视频 */
    private void showVideos(List<DownloadVideoBean> videos) {
        boolean running = false;
        for (DownloadVideoBean video : videos) {
            // Matching is by videoid against every old entry, so a video that is new to the list
            // keeps its own choosed value.
            for (DownloadVideoBean old : activity.videoList) {
                if (old.getVideoid() == video.getVideoid()) {
                    video.setChoosed(old.isChoosed());
                }
            }
            // running ends true if any video is active or waiting; for example, states paused and
            // waiting give true.
            running |= "active".equals(video.getState()) || "waiting".equals(video.getState());
        }
        // activity.videoList is refilled in place rather than replaced by the new list object.
        activity.videoList.clear();
        activity.videoList.addAll(videos);
        activity.adapter.notifyDataSetChanged();
        activity.updateEditButtons();
        activity.setAllPauseVisible(running);
        finishRefresh();
    }

    private void finishRefresh() {
        // Only RefreshListener is shown setting this flag, so fetches started by the 0 and 200
        // messages leave the pull view alone.
        if (activity.isRefreshing) {
            activity.isRefreshing = false;
            activity.pullListView.onRefreshComplete();
        }
    }
}
