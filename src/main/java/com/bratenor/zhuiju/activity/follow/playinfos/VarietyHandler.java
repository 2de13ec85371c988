/*
 * Handles the variety fragment's message codes on the thread that created the handler. It writes
 * the results straight into the fragment's fields (videos, downloadedIds, selectedVideos) and then
 * refreshes that fragment's views.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bratenor.zhuiju.activity.follow.bean.OnlineVarietyVideoBean;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.UmengUtil;

import java.util.List;

/**
 * The codes of PlayVideosHandler for the variety list: 0/1 the page, 4/5 queueing downloads,
 * 6/7 the downloaded ids.
 */
class VarietyHandler extends Handler {
	private final PlayVarietyFragment fragment;

	VarietyHandler(PlayVarietyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Code 0 stores the fetched page and moves on to loadVideoList with the fragment's own
			// handler and play.
			fragment.videos = (List<OnlineVarietyVideoBean>) msg.obj;
			fragment.loadVideoList(fragment.handler, fragment.playBean);
			break;
		case 1:
			Log.d(PlayVarietyFragment.TAG, "获取在线视频失败,请重试");
			break;
		case 4:
			fragment.loadingDialog.dismiss();
			ToastUtil.show("下载任务添加成功!");
			List<OnlineVarietyVideoBean> downloaded = (List<OnlineVarietyVideoBean>) msg.obj;
			// Code 4 carries the episodes that were queued; each is marked downloaded and unchosen
			// before the list redraws.
			for (OnlineVarietyVideoBean video : downloaded) {
				video.setDownloaded(true);
				video.setChoosed(false);
			}
			fragment.videoAdapter.notifyDataSetChanged();
			UmengUtil.reportDownload(fragment.getActivity(), fragment.playBean.getPlayid(),
					fragment.playBean.getName(), fragment.playBean.getArea(), downloaded.size());
			// Both download outcomes clear selectedVideos, so the next choice starts from nothing.
			fragment.selectedVideos = null;
			break;
		case 5:
			fragment.loadingDialog.showTimed(false, "下载失败,请重试");
			fragment.selectedVideos = null;
			break;
		case 6:
			fragment.downloadedIds = (List<Long>) msg.obj;
			fragment.showVideos();
			break;
		case 7:
			// Code 7 redraws without touching downloadedIds, so any ids stored earlier stay in
			// use.
			fragment.showVideos();
			break;
		default:
			break;
		}
	}
}
