/*
 * Stores the tapped row as the activity's selectedVideo on every tap. Only in edit mode does it
 * also flip that row's chosen flag and redraw the list.
 */
package com.bratenor.zhuiju.activity.follow.download;

import android.view.View;
import android.widget.AdapterView;

import com.bratenor.zhuiju.activity.follow.bean.DownloadVideoBean;

/**
 * 编辑模式下点击一行即勾选或取消
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadActivity activity;

    ItemClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadVideoBean video = activity.videoList.get(position);
        activity.selectedVideo = video;
        if (activity.isEditMode) {
            video.setChoosed(!video.isChoosed());
            activity.adapter.notifyDataSetChanged();
        }
    }
}
