/*
 * Passes the video captured at construction to the controller, which switches it between paused
 * and active and ignores finished videos.
 */
package com.bratenor.zhuiju.activity.follow.download;

import android.view.View;

import com.bratenor.zhuiju.activity.follow.bean.DownloadVideoBean;

/**
 * 点击进度圈：暂停或继续该下载
 */
class PauseClickListener implements View.OnClickListener {
    final DownloadActivity.DownloadAdapter adapter;
    final DownloadVideoBean video;

    PauseClickListener(DownloadActivity.DownloadAdapter adapter, DownloadVideoBean video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.taskManager.pushChangeVideoState(video);
    }
}
