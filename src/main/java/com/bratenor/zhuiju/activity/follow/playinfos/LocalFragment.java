/*
 * Shows the episodes of a play that are fully downloaded to the box in a grid: a tap plays from
 * that episode and a long press asks to delete it. The list comes in through the arguments set by
 * newInstance and is filtered in onCreate. The views and the adapter are built in
 * onActivityCreated. A confirmed delete goes through deleteVideo to a DownloadController, whose
 * result comes back to this fragment's handler as code 5 or -5.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.activity.follow.bean.DownloadVideoBean;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.bean.VideoBean;
import com.bratenor.zhuiju.activity.follow.download.DownloadController;
import com.bratenor.zhuiju.activity.global.VideoPlayer;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.ViewFinder;
import com.bratenor.zhuiju.customview.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地剧集：盒子上已下载完的剧集，点击从该集开始播放，长按删除
 */
public class LocalFragment extends BaseFragment {
	/**
	 * Bundle key under which newInstance stores the episode list and onCreate reads it back.
	 */
	private static final String VIDEOS_ARG_KEY = "videolist";

	@ViewInject(R.id.local_videos_gv)
	GridView videosGridView;
	@ViewInject(R.id.local_empty_tv)
	TextView emptyText;

	/**
	 * Only the episodes in state "complete", in the order they were given; the adapter, the click
	 * handlers and the handler all index into this list.
	 */
	ArrayList<VideoBean> videos = new ArrayList<VideoBean>();
	BaseAdapter adapter;
	LoadingDialog loadingDialog;
	/** 正在删除的剧集 */
	VideoBean deleting;
	private PlayInfosActivity.VideoChangeListener changeListener;

	public static Fragment newInstance(PlayBean playBean, ArrayList<VideoBean> videoList,
			PlayInfosActivity.VideoChangeListener listener) {
		LocalFragment f = new LocalFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(VIDEOS_ARG_KEY, videoList);
		f.setArguments(bundle);
		// The listener is held in a field, not in the arguments, so a fragment the system
		// recreates has it null; handleMessage checks for null before calling it.
		f.changeListener = listener;
		return f;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null list leaves videos empty, and the grid then shows its empty view.
		List<VideoBean> list = (List<VideoBean>) getArguments().getSerializable(VIDEOS_ARG_KEY);
		if (list != null) {
			for (VideoBean video : list) {
				// The constant comes first in the equals call, so a null state is skipped rather
				// than throwing.
				if ("complete".equals(video.getState())) {
					videos.add(video);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_local, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fields are injected before any of them is used below.
		ViewUtils.inject(this, getView());
		loadingDialog = new LoadingDialog(getActivity(), true);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return videos.size();
			}

			@Override
			public Object getItem(int position) {
				return videos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView != null ? convertView : View.inflate(getActivity(), R.layout.item_play_video, null);
				TextView tvEpisode = ViewFinder.find(view, R.id.tv_episode);
				// The episode number is joined to "" to turn it into text; setText with an int
				// would be read as a string resource id.
				tvEpisode.setText("" + videos.get(position).getVideoseq());
				return view;
			}
		};
		videosGridView.setAdapter(adapter);
		// The empty text is shown once the last episode has been deleted.
		videosGridView.setEmptyView(emptyText);
		videosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes videos directly, because the adapter shows that list in the
				// same order.
				VideoPlayer.play(getActivity(), 0, position, videos);
			}
		});
		videosGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final VideoBean video = videos.get(position);
				new CustomDialog.Builder(getActivity()).setTitle("提示")
						.setMessage("确定从盒子上删除第" + video.getVideoseq() + "集?")
						.setNegativeButton("删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteVideo(video);
							}
						}).setPositiveButton("取消", null).show();
				// Returning true consumes the long press, so the tap listener does not also start
				// playback.
				return true;
			}
		});
	}

	/**
	 * Remembers the episode in deleting, because the handler only receives a result code, and a
	 * second delete started before the first answer would overwrite it.
	 */
	final void deleteVideo(VideoBean video) {
		deleting = video;
		loadingDialog.show("删除中...");
		List<DownloadVideoBean> list = new ArrayList<DownloadVideoBean>();
		// The download record is rebuilt from the episode's play id, video id and state; the other
		// values are fixed.
		list.add(new DownloadVideoBean(video.getPlayid(), video.getVideoid(), "", "", 0, 100, 0, video.getState()));
		new DownloadController(handler, getActivity()).deleteVideos(list);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 5) {
				// 已下载剧集删除成功：从列表去掉，并记下交给关注列表
				videos.remove(deleting);
				((PlayInfosActivity) getActivity()).getDeletedVideos().add(deleting);
				adapter.notifyDataSetChanged();
				loadingDialog.showTimed(true, "删除成功");
				if (changeListener != null) {
					changeListener.onVideosChanged();
				}
			} else if (msg.what == -5) {
				// On failure the episode stays in the list, so the user can long press it again.
				loadingDialog.showTimed(false, "删除失败,请重试");
			}
		}
	};
}
