/*
 * Binds VideoEntry rows to item_discovery_video views and plays a clip inside the row when its
 * picture is tapped. The current player and the frame that holds it live in the static fields
 * HotFragment.videoView and HotFragment.frameLayout. Because play always calls reset before it
 * builds a new player, only one clip exists at a time. ScrollListener and StopVideoReceiver reach
 * that same state through reset.
 */
package com.bratenor.zhuiju.activity.discovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.commonutil.BitmapUtilsProvider;

import java.util.ArrayList;

/**
 * 视频列表：点击图片在该行内播放，同时只播放一个
 */
class VideoListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<VideoEntry> entries;

	VideoListAdapter(Context context, ArrayList<VideoEntry> entries) {
		this.context = context;
		this.entries = entries;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps its old views and only has its text, picture and click target
			// replaced below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_discovery_video, null);
		}
		final VideoEntry entry = entries.get(position);
		final FrameLayout frame = (FrameLayout) convertView.findViewById(R.id.video_fl);
		ImageView pic = (ImageView) convertView.findViewById(R.id.video_pic_iv);
		((TextView) convertView.findViewById(R.id.video_name_tv)).setText(entry.getName());
		BitmapUtilsProvider.getBitmapUtils(context).display(pic, entry.getPic());
		// A new listener is attached on each bind. It captures this row's frame and entry, so a
		// recycled view plays the entry it now shows.
		pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play(frame, entry);
			}
		});
		return convertView;
	}

	void play(FrameLayout frame, VideoEntry entry) {
		// The previous clip must be stopped and detached first; otherwise two players would stay
		// in their frames.
		reset();
		// The frame is stored alongside the player so that reset knows which parent to remove the
		// player from.
		HotFragment.frameLayout = frame;
		HotFragment.videoView = new VideoView(context);
		frame.addView(HotFragment.videoView);
		HotFragment.videoView.setVideoPath(entry.getUrl());
		HotFragment.videoView.start();
	}

	/** 停止正在播放的视频 */
	void reset() {
		// With nothing playing this does nothing, so it can be called as often as callers like.
		if (HotFragment.videoView != null) {
			HotFragment.videoView.stopPlayback();
			HotFragment.frameLayout.removeView(HotFragment.videoView);
			HotFragment.videoView = null;
			HotFragment.frameLayout = null;
		}
	}
}
