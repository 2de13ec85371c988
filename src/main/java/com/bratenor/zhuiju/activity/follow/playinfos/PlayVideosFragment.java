/*
 * Shows a play's episodes in a grid with page buttons and a selection mode for batch downloading.
 * The PlayBean comes from the arguments or saved state. onActivityCreated loads this play's local
 * play records, and onResume asks the cloud service for playlist info through OnlineVideoCallback.
 * refresh then flags the last-played, played and downloaded entries in the shared videos list,
 * sorts it and rebuilds the grid from its first page. Selection mode works on visibleVideos, and
 * the download button sends the chosen ids, in sorted order, to the cloud service; single-episode
 * detail requests go through the adapter.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.activity.follow.bean.OnlineVideoBean;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.bean.db.PlayRecordBean;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.LogUtil;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.ViewFinder;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剧集列表界面
 */
public class PlayVideosFragment extends BaseFragment implements View.OnClickListener {
	static final String TAG = PlayVideosFragment.class.getSimpleName();
	public static final String VIDEO_LIST_PATH = "/index.php/video/video/videoid_list";
	private static final String PLAY_ARG_KEY = "play";

	@ViewInject(R.id.videos_gv)
	GridView videosGridView;
	@ViewInject(R.id.to_choose_ll)
	LinearLayout toChooseLayout;
	@ViewInject(R.id.choose_ll)
	RelativeLayout chooseLayout;
	@ViewInject(R.id.download_ll)
	LinearLayout downloadLayout;
	@ViewInject(R.id.choose_all_ll)
	LinearLayout chooseAllLayout;
	@ViewInject(R.id.choose_all_iv)
	ImageView chooseAllImage;
	@ViewInject(R.id.cancel_ll)
	LinearLayout cancelLayout;
	@ViewInject(R.id.tv_update_videos)
	TextView updateText;
	@ViewInject(R.id.rg_title)
	RadioGroup titleGroup;

	/**
	 * The play being shown. onCreate prefers the arguments over saved state, but onActivityCreated
	 * then replaces it with the saved copy when one exists; while it is null, no records are
	 * loaded, no request is sent and refresh returns early.
	 */
	PlayBean playBean;
	EpisodeAdapter adapter;
	private DbUtils dbUtils;
	LoadingDialog loadingDialog;
	/**
	 * A subList view of videos for the first page, not a copy; the adapter, selection mode and
	 * download all read it, so structurally changing videos afterwards makes the view unusable
	 * until populateView builds a new one.
	 */
	List<OnlineVideoBean> visibleVideos;

	/**
	 * 父Activity显示或隐藏指示标志的回调
	 */
	private ShowIndicatorListener indicatorListener;
	private boolean isChoosing = false;
	boolean allChosen = false;
	int tokenRetryCount = 0;
	/**
	 * populateView shows fewer when the list is shorter (12 videos gives 12), without lowering it.
	 */
	private int pageSize = 25;// 一页显示多少条

	/**
	 * Full episode list that refresh marks and sorts in place; playedRecords and downloadedIds
	 * supply its flags, matched by video id.
	 */
	List<OnlineVideoBean> videos = new ArrayList<OnlineVideoBean>();
	List<Long> downloadedIds = new ArrayList<Long>();
	/**
	 * Replaced by an empty list when the database read returns null or throws, so
	 * markPlayedAndDownloaded can iterate it without a null check.
	 */
	private List<PlayRecordBean> playedRecords = new ArrayList<PlayRecordBean>();

	/**
	 * Registered on PlayInfosActivity in onActivityCreated, and only when playBean is set.
	 */
	private PlayInfosActivity.OnFinishListener finishListener = new PlayInfosTrigger(this);

	// Handler消息类型
	private final int MSG_LIST_SUCCESS = 0;
	/**
	 * Message codes handled by PlayVideosHandler; each value must stay distinct.
	 */
	private final int MSG_LIST_FAILURE = 1;
	private final int MSG_DETAIL_SUCCESS = 2;
	private final int MSG_DETAIL_FAILURE = 3;
	private final int MSG_DOWNLOAD_SUCCESS = 4;
	private final int MSG_DOWNLOAD_FAILURE = 5;
	private final int MSG_INFO_SUCCESS = 6;
	private final int MSG_INFO_FAILURE = 7;

	Handler handler = new PlayVideosHandler(this);

	/**
	 * 显示或隐藏父视图指示的接口
	 */
	public interface ShowIndicatorListener {
		/**
		 * 显示或隐藏指示标志
		 * 
		 * @param visible
		 */
		public void setIndicatorVisible(boolean visible);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails fast with a ClassCastException that names the activity when the host does not
		// implement ShowIndicatorListener.
		try {
			indicatorListener = (ShowIndicatorListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "**** must implement ShowIndicatorInter");
		}
	}

	/**
	 * Stores the bean under PLAY_ARG_KEY so that onCreate can read it back, including when the
	 * system recreates the fragment from its arguments.
	 */
	public static PlayVideosFragment newInstance(PlayBean bean) {
		PlayVideosFragment f = new PlayVideosFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(PLAY_ARG_KEY, bean);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			playBean = (PlayBean) savedInstanceState.getSerializable(PLAY_ARG_KEY);
		}
		// Arguments are read after saved state, so when both are present the arguments win here.
		Bundle arguments = getArguments();
		if (arguments != null) {
			playBean = (PlayBean) arguments.getSerializable(PLAY_ARG_KEY);
		}
		Log.d(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates without a parent, so the root's layout_* attributes are not resolved against
		// container.
		return inflater.inflate(R.layout.fragment_video_online_videos_new, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!isAdded()) {
			return;
		}
		// Must run before any @ViewInject field is used, since populateView and the selection-mode
		// methods depend on these views.
		ViewUtils.inject(this, getView());
		loadingDialog = new LoadingDialog(getActivity(), true);
		// Saved state is read last here, so it overrides the bean that onCreate took from the
		// arguments.
		if (savedInstanceState != null) {
			playBean = (PlayBean) savedInstanceState.getSerializable(PLAY_ARG_KEY);
		}

		if (playBean != null) {
			try {
				dbUtils = DbUtils.create(getActivity(), "record_db");
				// Loads only the records whose playid matches this play; a null result is
				// normalized to an empty list on the next line.
				playedRecords = dbUtils.findAll(Selector.from(PlayRecordBean.class).where("playid", "=", playBean.getPlayid()));
				if (playedRecords == null) {
					playedRecords = new ArrayList<PlayRecordBean>();
				}
				Log.d(TAG, "played videos:" + playedRecords.toString());
			} catch (Exception e) {
				e.printStackTrace();
				playedRecords = new ArrayList<PlayRecordBean>();
			}
			// The cast throws when the host is not a PlayInfosActivity; the exception is logged
			// and the finish listener stays unregistered.
			try {
				((PlayInfosActivity) getActivity()).setOnFinishListener(finishListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the existing grid so that flags changed while paused become visible, then
		// requests the playlist again on every resume.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		try {
			if (playBean != null) {
				fetchPlaylistInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "What happen?");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "保存数据");
		outState.putSerializable(PLAY_ARG_KEY, playBean);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 获取视频列表
	 * 
	 * @param handler
	 * @param play
	 */
	public void fetchVideoList(final Handler handler, PlayBean play) {
		Log.i(TAG, "下载过的视频" + MyApp.baseUrl + VIDEO_LIST_PATH + "?playid=" + play.getPlayid());
		// Uses 3000 ms connection and socket timeouts with one retry; playid and the device params
		// go as query parameters, and VideoIdListCallback receives the handler it should post to.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configSoTimeout(3000);// 设置超时时
		httpUtils.configTimeout(3000);
		httpUtils.configRequestRetryCount(1);// 设置错误重试1次
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("playid", play.getPlayid() + "");
		DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), requestParams);
		httpUtils.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + VIDEO_LIST_PATH, requestParams,
				new VideoIdListCallback(this, handler));
	}

	/**
	 * 填充View
	 */
	private void populateView() {
		// These listeners route clicks to onClick; the listener for chooseAllLayout is replaced
		// below.
		toChooseLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		chooseAllLayout.setOnClickListener(this);
		updateText.setText(playBean.getUpdateDescription());
		// Caps the first page at pageSize: with 40 videos, entries 0 to 24 are shown.
		int shown = pageSize;
		if (shown > videos.size()) {
			shown = videos.size();
		}
		// The first page's entries of videos, as a view rather than a copy.
		visibleVideos = videos.subList(0, shown);
		adapter = new EpisodeAdapter(getActivity(), visibleVideos);
		// 添加页码按钮，每页25集
		int count = (playBean.getUpdatecount() - 1) / 25 + 1;
		// Removes the old page buttons so that repeated refreshes do not duplicate them.
		if (titleGroup.getChildCount() > 0) {
			titleGroup.removeViews(0, titleGroup.getChildCount());
		}
		for (int i = 0; i < count; i++) {
			addPageButton(i + 1);
		}
		// Category 5 gets a single column; the adapter also uses a different item layout and label
		// for that category.
		if (playBean.getCategoryId() == 5) {
			videosGridView.setNumColumns(1);
		}
		videosGridView.setAdapter(adapter);
		// Replaces the onClick listener set above, so select-all taps go to SelectAllClickListener
		// and not to onClick.
		chooseAllLayout.setOnClickListener(new SelectAllClickListener(this));
		// Must come after the adapter is created, because exitChooseMode clears the choices on
		// visibleVideos and passes them to the adapter.
		exitChooseMode();
	}

	@Override
	public void onClick(View view) {
		List<OnlineVideoBean> chosenVideos;
		switch (view.getId()) {
		case R.id.to_choose_ll:
			// 如果手机没有和盒子绑定,就不让下载
			if (TokenUtil.getSn().equals("22012344321")) {
				ToastUtil.showLong("您还没有绑定过盒子，暂时无法下载。");
				return;
			}
			// There is nothing to choose until populateView has built a non-empty page.
			if ((visibleVideos == null) || (visibleVideos.size() == 0)) {
				return;
			}
			enterChooseMode();
			break;
		case R.id.cancel_ll:
			exitChooseMode();
			break;
		case R.id.download_ll:
			// Only entries on the current page are considered, in their displayed order.
			chosenVideos = new ArrayList<OnlineVideoBean>();
			for (int i = 0; i < this.visibleVideos.size(); i++) {
				if (this.visibleVideos.get(i).isChoosed()) {
					chosenVideos.add(visibleVideos.get(i));
				}
			}
			if (!chosenVideos.isEmpty()) {
				// 加载对话框启动
				loadingDialog.setMessage("请稍等");
				loadingDialog.show();
				downloadVideos(playBean, chosenVideos);
			} else {
				ToastUtil.show("请选择剧集进行下载!");
			}
			break;
		default:
			break;
		}
	}

	private void enterChooseMode() {
		isChoosing = true;
		toChooseLayout.setVisibility(View.GONE);
		chooseLayout.setVisibility(View.VISIBLE);
		adapter.setChoosing(isChoosing, visibleVideos);
	}

	/**
	 * 退出选择模式
	 */
	final void exitChooseMode() {
		// Needs visibleVideos and adapter already built by populateView; it clears choices only on
		// the current page.
		for (int i = 0; i < visibleVideos.size(); i++) {
			visibleVideos.get(i).setChoosed(false);
		}
		isChoosing = false;
		// 设置为没有选择
		chooseAllImage.setBackgroundResource(R.drawable.download_selectall_unchecked);
		allChosen = false;
		chooseLayout.setVisibility(View.GONE);
		toChooseLayout.setVisibility(View.VISIBLE);
		adapter.setChoosing(isChoosing, visibleVideos);
	}

	/**
	 * 刷新UI
	 */
	final void refresh() {
		// 防止页面未加载，父容易移除
		if (getActivity() == null || playBean == null) {
			Log.d(TAG, "退出了..");
			return;
		}
		// Flags are set on the shared objects first, and the sort must come before populateView,
		// because the first page is taken from the front of the sorted list.
		markLastPlayed();
		markPlayedAndDownloaded();
		sortVideos(videos);
		populateView();
	}

	/**
	 * 排序
	 * 
	 * @param videoList
	 */
	private void sortVideos(List<OnlineVideoBean> videoList) {
		// Sorts in place with VideoSeqComparator; both the full list and the chosen subset for
		// download go through it.
		Collections.sort(videoList, new VideoSeqComparator(this));
	}

	/**
	 * 标识播放过和下载过
	 */
	private void markPlayedAndDownloaded() {
		// Flags are only ever set to true here and never cleared, so a video marked by an earlier
		// refresh stays marked.
		for (int i = 0; i < videos.size(); i++) {
			OnlineVideoBean video = videos.get(i);
			for (int j = 0; j < playedRecords.size(); j++) {
				if (video.getVideoid() == playedRecords.get(j).getVideoid()) {
					video.setPlay(true);
					Log.d(TAG, "播放过:" + video.toString());
					break;
				}
			}
			for (int j = 0; j < downloadedIds.size(); j++) {
				if (video.getVideoid() == downloadedIds.get(j)) {
					video.setDownloaded(true);
					Log.d(TAG, "下载过:" + video.toString());
					break;
				}
			}
		}
	}

	/**
	 * 添加页码（按钮）
	 * 
	 * @param pageId
	 */
	private void addPageButton(int pageId) {
		RadioButton rb = new RadioButton(getActivity());
		rb.setBackgroundResource(R.drawable.selector_rb_click);
		// The button id is the page number, starting at 1.
		rb.setId(pageId);
		rb.setButtonDrawable(android.R.color.transparent);
		rb.setPadding(20, 0, 20, 0);

		// Page 2 covers 26-50, and page 1 is labelled "01-25". The upper bound is not capped, so
		// page 3 of 51 episodes reads 51-75.
		int from = (pageId - 1) * 25 + 1;
		int to = pageId * 25;
		if (from == 1) {
			rb.setText("0" + from + "-" + to);
		} else {
			rb.setText(from + "-" + to);
		}
		rb.setTextColor(getActivity().getResources().getColor(R.color.text_vidoinfo_radio));
		rb.setOnClickListener(new PageClickListener(this, from));
		// -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
		titleGroup.addView(rb, -2, -1);
	}

	/**
	 * 标记播放
	 */
	private void markLastPlayed() {
		// The id is stored per play, keyed by the playid as a string; only the first video with
		// that id gets flagged.
		long videoId = AppUtils.getLastPlayedVideoId(MyApp.getInstance(), "" + playBean.getPlayid());
		Log.d(TAG, "last videoid:" + videoId);
		for (int i = 0; i < videos.size(); i++) {
			OnlineVideoBean video = videos.get(i);
			if (video.getVideoid() == videoId) {
				video.setLastPlayed(true);
				break;
			}
		}
	}

	/**
	 * 判断视频是否都已被下载 或者都已被选择
	 * 
	 * @param videoList
	 * @return boolean
	 */
	protected boolean areAllSelected(List<OnlineVideoBean> videoList) {
		// A video counts when it is either chosen or already downloaded; an empty list returns
		// true.
		boolean all = true;
		for (OnlineVideoBean video : videoList) {
			if (!video.isChoosed() && !video.isDownloaded()) {
				all = false;
			}
		}
		return all;
	}

	/**
	 * 判断视频是否都已被下载过
	 * 
	 * @param videoList
	 * @return booolean
	 */
	protected boolean areAllDownloaded(List<OnlineVideoBean> videoList) {
		// There is no early exit, and an empty list returns true.
		boolean all = true;
		for (OnlineVideoBean video : videoList) {
			if (!video.isDownloaded()) {
				all = false;
			}
		}
		return all;
	}

	/**
	 * 获取playlist信息
	 */
	final void fetchPlaylistInfo() {
		// The whole request goes as JSON in a single "data" query parameter; OnlineVideoCallback
		// handles the reply.
		JSONObject one = new JSONObject();
		try {
			one.put("opcode", 100002);
			one.put("token", MyApp.deviceBrand);
			one.put("playlistid", playBean.getPlayid());
		} catch (JSONException e) {
			ToastUtil.showLong("数据解析失败，请退出重试");
			e.printStackTrace();
		}
		String data = one.toString();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("data", data);
		httpUtils.send(HttpRequest.HttpMethod.GET, ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet", requestParams, new OnlineVideoCallback(this));
	}

	/**
	 * 批量下载视频，按顺序排好
	 * 
	 * @param playBean
	 * @param chosenVideos
	 */
	private void downloadVideos(PlayBean playBean, List<OnlineVideoBean> chosenVideos) {
		// Sorting the chosen subset first means the ids are sent in sequence order.
		sortVideos(chosenVideos);
		List<Long> videoids = new ArrayList<Long>();
		for (int i = 0; i < chosenVideos.size(); i++) {
			videoids.add(chosenVideos.get(i).getVideoid());
		}

		JSONObject one = new JSONObject();
		try {
			one.put("opcode", 100004);
			one.put("token", MyApp.deviceBrand);
			one.put("playlistid", playBean.getPlayid());
			JSONArray arr = new JSONArray();
			for (int i = 0; i < videoids.size(); i++) {
				arr.put(videoids.get(i));
			}
			one.put("videoids", arr);
		} catch (JSONException e) {
			ToastUtil.showLong("数据解析失败，请退出重试");
			e.printStackTrace();
		}
		String data = one.toString();
		LogUtil.i(TAG, "下载多集视频Url:" + ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("data", data);
		// DownloadQueueCallback is given the chosen videos so that it can act on them when the
		// reply arrives.
		httpUtils.send(HttpRequest.HttpMethod.GET, ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet", requestParams, new DownloadQueueCallback(this, chosenVideos));
	}

	/**
	 * Binds the current page of episodes; the choosing flag switches item backgrounds from the
	 * played and last-played style to the chosen and downloaded style.
	 */
	class EpisodeAdapter extends BaseAdapter {
		boolean choosing;
		FragmentActivity activity;
		final PlayVideosFragment fragment = PlayVideosFragment.this;
		List<OnlineVideoBean> videos;

		public EpisodeAdapter(FragmentActivity activity, List<OnlineVideoBean> videos) {
			this.activity = activity;
			this.videos = videos;
		}

		/**
		 * 设置选择模式并刷新数据
		 */
		public void setChoosing(boolean isChoosing, List<OnlineVideoBean> videos) {
			// A null list is replaced by an empty one, so getCount never sees null.
			if (videos != null) {
				this.videos = videos;
			} else {
				this.videos = new ArrayList<OnlineVideoBean>();
			}
			this.choosing = isChoosing;
			notifyDataSetChanged();
		}

		/**
		 * 视频数据填充
		 */
		public void setVideos(List<OnlineVideoBean> videos) {
			if (videos != null) {
				this.videos = videos;
			} else {
				this.videos = new ArrayList<OnlineVideoBean>();
			}
			notifyDataSetChanged();
		}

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
			// The id is the position on the page, not the video id.
			return position;
		}

		/**
		 * 剧集部分的界面填充
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OnlineVideoBean video = videos.get(position);
			View view = null;
			// Recycled views are reused as they are, so every branch below resets text, color and
			// background.
			if (convertView == null) {
				if (playBean.getCategoryId() == 5) {
					view = View.inflate(activity, R.layout.item_play_video1, null);
				} else {
					view = View.inflate(activity, R.layout.item_play_video, null);
				}
				view.setClickable(false);
			} else {
				view = convertView;
			}

			TextView tvEpisode = ViewFinder.find(view, R.id.tv_episode);
			if (playBean.getCategoryId() == 5) {
				// 只有综艺是显示第几集
				tvEpisode.setText(video.getVideoseq() + video.getName());
			} else {
				tvEpisode.setText("" + video.getVideoseq());
			}
			tvEpisode.setTextColor(Color.BLACK);
			tvEpisode.setBackgroundResource(R.drawable.episode_item);
			// 如果没有进入选择模式，普通模式
			if (!choosing) {
				if (video.isPlay()) {
					tvEpisode.setBackgroundResource(R.drawable.episode_item_gray_down);
				} else {
					tvEpisode.setBackgroundResource(R.drawable.episode_item);
				}
				// 如果是上次播放的剧集
				if (video.isLastPlayed()) {
					tvEpisode.setBackgroundResource(R.drawable.islastplay_variety);
				}
			} else {
				// 如果进入选择模式，并且当前的item被选中了
				if (video.isChoosed()) {
					tvEpisode.setBackgroundResource(R.drawable.episode_item_isclick_variety);
					tvEpisode.setTextColor(Color.BLACK);
				} else {
					if (video.isDownloaded()) {
						tvEpisode.setBackgroundResource(R.drawable.episode_item_gray_down);
					} else {
						tvEpisode.setBackgroundResource(R.drawable.episode_item);
					}
					tvEpisode.setTextColor(Color.BLACK);
				}
			}
			// A new listener is attached on each bind, so a recycled view acts on the video now
			// shown in it.
			tvEpisode.setOnClickListener(new PlayVideoClickListener(this, video, tvEpisode));
			return view;
		}

		/**
		 * 下载单个的方法.
		 * 
		 * @param video
		 */
		private void downloadSingle(OnlineVideoBean video) {
			// The request is asynchronous, so the dialog is shown before the reply arrives.
			requestVideoDetail(video);
			loadingDialog.setMessage("");
			loadingDialog.show();
		}

		/**
		 * 请求视频详细信息
		 * 
		 * @param video
		 */
		private void requestVideoDetail(OnlineVideoBean video) {
			// Sends the detail request for this video id; VideoDetailCallback receives the adapter
			// and the video.
			JSONObject one = new JSONObject();
			try {
				one.put("opcode", 100003);
				one.put("token", MyApp.deviceBrand);
				one.put("videoid", video.getVideoid());
			} catch (JSONException e) {
				ToastUtil.showLong("数据解析失败，请退出重试");
				e.printStackTrace();
			}
			String data = one.toString();
			LogUtil.i(TAG, "视频明细Url:" + ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet");
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addQueryStringParameter("data", data);
			httpUtils.send(HttpRequest.HttpMethod.GET, ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet", requestParams, new VideoDetailCallback(this, video));
		}
	}
}
