/*
 * Handles a tap on one episode item in one of two modes. While the episode adapter is choosing
 * episodes for download, a tap toggles the episode's selection, unless it is already downloaded,
 * and keeps the fragment's select-all flag and icon matched to whether every episode is selected.
 * Otherwise the network type is checked: types 2 and 3 get a data-usage dialog first, and any
 * other type plays at once. playVideo marks this episode as last played and hands the whole
 * episode list to VideoPlayer, starting at the tapped episode.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.follow.bean.OnlineVideoBean;
import com.bratenor.zhuiju.activity.follow.bean.VideoBean;
import com.bratenor.zhuiju.activity.global.VideoPlayer;
import com.bratenor.zhuiju.commonutil.ApkUtil;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.customview.CustomDialog;

import java.util.ArrayList;

class EpisodeClickListener implements View.OnClickListener {
	final PlayVideosFragment.EpisodeAdapter adapter;
	final OnlineVideoBean video;
	final TextView episodeView;

	EpisodeClickListener(PlayVideosFragment.EpisodeAdapter adapter, OnlineVideoBean video, TextView episodeView) {
		this.adapter = adapter;
		this.video = video;
		this.episodeView = episodeView;
	}

	@Override
	public void onClick(View v) {
		// 点击时是下载选集模式
		if (adapter.choosing) {
			// Taps on downloaded episodes do nothing in choosing mode, so their selection state
			// never changes here.
			if (!video.isDownloaded()) {
				Log.d(PlayVideosFragment.TAG, "选中：" + video.toString());

				video.setChoosed(!video.isChoosed());
				adapter.fragment.adapter.notifyDataSetChanged();
				// The select-all state is recomputed after every toggle, so unchecking a single
				// episode also clears the select-all icon.
				if (adapter.fragment.areAllSelected(adapter.videos)) {
					adapter.fragment.allChosen = true;
					adapter.fragment.chooseAllImage.setBackgroundResource(R.drawable.download_selectall_checked);
				} else {
					adapter.fragment.allChosen = false;
					adapter.fragment.chooseAllImage.setBackgroundResource(R.drawable.download_selectall_unchecked);
				}

			}
		} else {
			int iNetType = ApkUtil.getNetworkType(adapter.activity);
			// 移动网络下先提示流量
			if (iNetType == 3 || iNetType == 2) {
				// The negative button continues playback through a ConfirmClickListener that holds
				// this listener, while the positive "cancel" button has no listener.
				new CustomDialog.Builder(adapter.activity).setTitle("流量提示")
						.setMessage(adapter.activity.getResources().getString(R.string.tip_mobile_network))
						.setNegativeButton("继续观看", new ConfirmClickListener(EpisodeClickListener.this))
						.setPositiveButton("取消观看", null).show();
			} else {
				playVideo();
			}
		}
	}

	final void playVideo() {
		// The check uses the series name rather than the episode, so every episode of a series
		// with either prefix is refused.
		if (adapter.fragment.playBean.getName().startsWith("51区_")
				|| adapter.fragment.playBean.getName().startsWith("电影_")) { // 不支持播放的内容
			ToastUtil.show("暂不支持在线播放，请下载后观看");
		} else {
			Looper.myLooper();
			// The background turns gray before the file check, so it changes even when the play
			// attempt then fails with a toast.
			episodeView.setBackgroundResource(R.drawable.episode_item_gray_down);

			if (!TextUtils.isEmpty(video.getFile()) && adapter.fragment.getActivity() != null) {
				video.setPlay(true);

				// Clearing the flag on all episodes and then setting it on this one leaves this
				// episode as the only one marked last played.
				for (OnlineVideoBean temp : adapter.videos) {
					temp.setLastPlayed(false);
				}
				video.setLastPlayed(true);
				adapter.fragment.adapter.notifyDataSetChanged();
				Log.d(PlayVideosFragment.TAG, "播放：" + video.toString());
				// This is the episode's index in adapter.videos; for example, tapping the third
				// episode gives 2.
				int startPosition = adapter.videos.indexOf(video);

				// Each episode is copied in adapter order with the series playid and a false flag,
				// so startPosition points at the tapped episode in this list.
				ArrayList<VideoBean> playVideos = new ArrayList<>();
				for (int i = 0; i < adapter.videos.size(); i++) {
					OnlineVideoBean videoEle = adapter.videos.get(i);
					playVideos.add(new VideoBean(adapter.fragment.playBean.getPlayid(), videoEle.getVideoid(), videoEle
							.getName(), videoEle.getFile(), false));
					if (i == 0) {
						Log.d(PlayVideosFragment.TAG, "palyid=" + adapter.fragment.playBean.getPlayid()+";videoid="+ videoEle.getVideoid()
								+ ";name=" + videoEle.getName() + "file=" + videoEle.getFile());
					}
				}

				VideoPlayer.play(adapter.fragment.getActivity(), 1, startPosition, playVideos);
			} else {
				ToastUtil.show("播放失败：视频地址格式不正确");
			}
		}
	}
}
