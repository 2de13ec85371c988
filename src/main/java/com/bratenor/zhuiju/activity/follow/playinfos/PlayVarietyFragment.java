/*
 * Shows the online episodes of one album as a paged grid with a row of range titles, and lets the
 * user pick episodes to send for download. After the host supplies a PlayBean through newInstance,
 * onActivityCreated injects views, loads local play records, builds the title ranges and wires
 * clicks, and onResume then requests the current page from the cloud servlet via loadPage.
 * showVideos marks last-played, played and downloaded episodes in the shared videos list, sorts it
 * and rebinds the adapter. Choose mode toggles the bottom bar and the adapter's styling, and the
 * download button collects chosen episodes and submits their ids through syncVideoIds.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.bratenor.zhuiju.activity.follow.bean.OnlineVarietyVideoBean;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.bean.db.PlayRecordBean;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.LogUtil;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.ViewFinder;
import com.bratenor.zhuiju.commonutil.WifiSsidUtil;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于展示某个专辑下的所有在线视频信息
 */
public class PlayVarietyFragment extends BaseFragment implements View.OnClickListener {
	/** 日志信息TAG */
	static final String TAG = PlayVarietyFragment.class.getSimpleName();

	/** 剧集列表 */
	@ViewInject(R.id.videos_lv)
	ListView videoListView;
	/** 点击进入选集模式 */
	@ViewInject(R.id.to_choose_ll)
	LinearLayout toChooseLayout;
	/** 选集模式下操作根布局 */
	@ViewInject(R.id.choose_ll)
	RelativeLayout chooseLayout;
	/** 开始下载按钮 */
	@ViewInject(R.id.download_ll)
	LinearLayout downloadLayout;
	/** 全选按钮 */
	@ViewInject(R.id.choose_all_ll)
	LinearLayout chooseAllLayout;
	/** 全选图标 */
	@ViewInject(R.id.choose_all_iv)
	ImageView chooseAllImage;
	/** 返回按钮 */
	@ViewInject(R.id.cancel_ll)
	LinearLayout cancelLayout;

	/** 横向目录列表控件 */
	@ViewInject(R.id.hlv_title)
	HorizontalListView titleListView;
	/**
	 * Album being shown, read from the "play" argument in onCreate; every request and the title
	 * ranges depend on it.
	 */
	PlayBean playBean;
	EpisodeAdapter videoAdapter;
	/** 目录列表适配器 */
	TitleAdapter titleAdapter;

	/**
	 * Opened on "record_db" in onActivityCreated to read this album's play records.
	 */
	private DbUtils dbUtils;

	LoadingDialog loadingDialog;
	
	/** 是否处于选集模式 */
	boolean inChooseMode = false;
	/**
	 * Select-all state, reset together with its icon in exitChooseMode.
	 */
	boolean selectAllFlag = false;

	/**
	 * Holds all episodes currently bound to the adapter; the mark, sort and choose steps mutate
	 * these beans in place.
	 */
	int pageIndex = 0;
	List<OnlineVarietyVideoBean> videos = new ArrayList<>();
	/** 所有已下载视频id集合 */
	List<Long> downloadedIds = new ArrayList<>();
	/**
	 * Starts as an empty list and is replaced by the database result, so markPlayedAndDownloaded
	 * can loop before or after loading without a null check.
	 */
	private List<PlayRecordBean> playRecords = new ArrayList<>();
	List<String> titles;
	/**
	 * Created lazily on the first download click and appended to on each click.
	 */
	List<OnlineVarietyVideoBean> selectedVideos;

	/**
	 * Relative to MyApp.baseUrl, used by loadVideoList.
	 */
	public static final String VIDEO_LIST_PATH = "/index.php/video/video/videoid_list";
	private PlayInfosActivity.OnFinishListener finishListener = new VarietyPlayInfosTrigger(this);

	/**
	 * The only place the "play" argument is set; creating the fragment another way leaves onCreate
	 * without a PlayBean.
	 */
	public static PlayVarietyFragment newInstance(PlayBean playBean) {
		PlayVarietyFragment f = new PlayVarietyFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("play", playBean);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onActivityCreated and onResume, which both read playBean.
		playBean = (PlayBean) getArguments().getSerializable("play");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are not bound here; ViewUtils.inject in onActivityCreated fills the @ViewInject
		// fields, so they are null until then.
		return inflater.inflate(R.layout.fragment_video_variety_online_videos, null);
	}

	final private int INDEX_ZERO = 0;
	final private int INDEX_ONE = 1;
	final private int INDEX_TWO = 2;
	final private int INDEX_THREE = 3;
	final private int INDEX_FOUR = 4;
	final private int INDEX_FIVE = 5;
	final private int INDEX_SIX = 6;
	final private int INDEX_SEVEN = 7;

	/**
	 * Created at field initialisation so it exists before any callback needs it.
	 */
	Handler handler = new VarietyHandler(this);

	/**
	 * 剧集适配器
	 */
	class EpisodeAdapter extends BaseAdapter {
		/**
		 * Copied from the fragment's inChooseMode through updateData; getView picks the styling
		 * branch from this copy.
		 */
		boolean chooseMode;
		List<OnlineVarietyVideoBean> items;
		private FragmentActivity activity;
		/**
		 * Explicit reference to the enclosing fragment for listeners created in getView.
		 */
		final PlayVarietyFragment fragment = PlayVarietyFragment.this;

		public EpisodeAdapter(FragmentActivity activity,
				List<OnlineVarietyVideoBean> items) {
			super();
			this.activity = activity;
			this.items = items;
		}

		/**
		 * A null list becomes an empty one so getCount never dereferences null; the choose flag
		 * and data change together before one refresh.
		 */
		public void updateData(boolean chooseMode,
				List<OnlineVarietyVideoBean> items) {
			if (items != null) {
				this.items = items;
			} else {
				this.items = new ArrayList<OnlineVarietyVideoBean>();
			}
			this.chooseMode = chooseMode;
			notifyDataSetChanged();
		}

		/**
		 * Writes the fragment's selectedIndex, not adapter state.
		 */
		public void setSelectedIndex(int selectedIndex) {
			PlayVarietyFragment.this.selectedIndex = selectedIndex;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			// Folds the position into one page and clamps it to the last item, e.g. position 25
			// with pageSize 20 gives 5, and with only 3 items it becomes 2.
			int tempIndex = position % pageSize;
			position = tempIndex >= items.size() ? items.size() - 1
					: tempIndex;
			final OnlineVarietyVideoBean onlineVideoWithFlagBean = items
					.get(position);
			if (view == null) {

				view = View.inflate(activity, R.layout.item_play_video_variety,
						null);
				view.setClickable(false);
			}
			// Style is reset on each call because recycled views keep the previous episode's
			// background, padding and color.
			final TextView tvEpisode = ViewFinder.find(view, R.id.tv_episode);

			tvEpisode.setText(" " + onlineVideoWithFlagBean.getShowdate() + "-"
					+ onlineVideoWithFlagBean.getSubname() + " ");
			tvEpisode.setPadding(10, 8, 10, 4);
			tvEpisode.setTextColor(Color.BLACK);
			tvEpisode.setTextColor( Color.BLACK);
			tvEpisode.setBackgroundResource(R.drawable.episode_item);

			// Normal mode: the gray background marks played episodes, and last-played then
			// overrides it with its own background and red text.
			if (!chooseMode) {
				if (onlineVideoWithFlagBean.isPlayed()) {
					tvEpisode.setBackgroundResource(R.drawable.episode_item_gray_down_variety);
					tvEpisode.setPadding(10, 8, 10, 4);
				} else {
					tvEpisode.setBackgroundResource(R.drawable.episode_item_variety);
					tvEpisode.setPadding(10, 8, 10, 4);
				}

				if (onlineVideoWithFlagBean.isLastPlayed()) {
					tvEpisode.setBackgroundResource(R.drawable.islastplay_variety);
					tvEpisode.setTextColor(Color.RED);
					tvEpisode.setPadding(10, 8, 10, 4);
				}
				/*
				 * 选集按钮(点击后的背景 isclick)
				 */
			} else {
				// Choose mode: a chosen episode gets the clicked background; otherwise downloaded
				// episodes show gray so they stand out from ones still selectable.
				if (onlineVideoWithFlagBean.isChoosed()) {
					tvEpisode.setBackgroundResource(R.drawable.episode_item_isclick_variety);
					tvEpisode.setTextColor(Color.BLACK);
					tvEpisode.setPadding(10, 8, 10, 4);
				} else {
					if (onlineVideoWithFlagBean.isDownloaded()) {
						tvEpisode.setBackgroundResource(R.drawable.episode_item_gray_down_variety);
					} else {
						tvEpisode.setBackgroundResource(R.drawable.episode_item_variety);
					}
					tvEpisode.setTextColor(Color.BLACK);
					tvEpisode.setPadding(10, 8, 10, 4);
				}
			}
			// A fresh listener is attached on every bind so a recycled view acts on the episode it
			// now shows.
			tvEpisode.setOnClickListener(new VarietyEpisodeClickListener(this, onlineVideoWithFlagBean, tvEpisode));
			return view;
		}
	}

	/**
	 * 请求指定页的在线视频列表
	 */
	private void loadPage(int page) {
		// The request body is a JSON object sent as the single "data" query parameter, with opcode
		// 100021 for a page listing, pageSize as the page length and page as the page number.
		JSONObject jo = new JSONObject();
		try {
			jo.put("opcode", 100021);
			jo.put("token", MyApp.deviceBrand);
			jo.put("playlistid", playBean.getPlayid());
			jo.put("pagecount", pageSize);
			jo.put("pagenum", page);
		} catch (JSONException e) {
			// On a JSON error only a toast is shown; the request below still goes out with
			// whatever fields were already put.
			ToastUtil.showLong("数据解析失败，请退出重试");
			e.printStackTrace();
		}
		String data = jo.toString();
		LogUtil.d(TAG, "---pullOnLineVideos----在线视频列表信息Url:" + ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet");

		HttpUtils httpUtils = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("data", data);
		// The response is handled asynchronously by OnlineVideosCallBack.
		httpUtils.send(HttpRequest.HttpMethod.GET, ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet",
				rp, new OnlineVideosCallBack(this));
	}

	final void showVideos() {
		// Guards against callbacks that arrive after the fragment has left its activity, where
		// getActivity returns null and the adapter cannot be built.
		if (getActivity()==null) {
			Log.d(TAG, "退出了..");
			return;
		}
		// Marking comes before sorting so flags are set on the beans regardless of their later
		// order.
		markLastPlayed();
		markPlayedAndDownloaded();
		sortVideos(videos);
		videoAdapter = new EpisodeAdapter(getActivity(), videos);
		videoListView.setAdapter(videoAdapter);
		videoAdapter.updateData(inChooseMode, videos); // 更新数据
	}

	private void bindClickListeners() {
		toChooseLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		chooseAllLayout.setOnClickListener(this);
		// Replaces the listener set two lines above, since a view keeps only one click listener;
		// select-all clicks therefore go to ChooseAllClickListener, not onClick.
		chooseAllLayout.setOnClickListener(new ChooseAllClickListener(this)); // 点击全选键响应
	}

	/**
	 * Returns true for an empty list, and false as soon as one episode is not downloaded.
	 */
	final boolean isAllDownloaded(List<OnlineVarietyVideoBean> videoList) {
		boolean flag = true;
		for (OnlineVarietyVideoBean onlineVideoWithFlagBean : videoList) {
			if (!onlineVideoWithFlagBean.isDownloaded()) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * 退出选集模式
	 */
	private void exitChooseMode() {
		// Clears every choose flag so re-entering choose mode starts with nothing selected.
		for (int i = 0; i < videos.size(); i++) {
			videos.get(i).setChoosed(false); // 退出时把所有集都不选中
		}
		inChooseMode = false;
		chooseAllImage
				.setBackgroundResource(R.drawable.download_selectall_unchecked);
		selectAllFlag = false; // 退出时把全选键的图、标志状态改为False
		chooseLayout.setVisibility(View.GONE);
		toChooseLayout.setVisibility(View.VISIBLE);
		videoAdapter.updateData(inChooseMode, videos);
	}

	private void sortVideos(List<OnlineVarietyVideoBean> videos) {
		Collections.sort(videos, new VideoComparator(this));
	}

	/**
	 * 标记盒子上当前选定的播放视频(最后播放)
	 */
	private void markLastPlayed() {
		// The stored id is looked up by the album id as a string; only the first matching episode
		// is flagged.
		long lastPlayedId = AppUtils.getLastPlayedVideoId(MyApp.getAppContext(),
				playBean.getPlayid() + "");
		Log.d(TAG, "last videoid:" + lastPlayedId);
		for (int i = 0; i < videos.size(); i++) {
			OnlineVarietyVideoBean vb = videos.get(i);
			if (vb.getVideoid() == lastPlayedId) {
				vb.setLastPlayed(true);
				break;
			}
		}
	}

	/**
	 * 标记播放过的和下载过的视频
	 */
	private void markPlayedAndDownloaded() {
		// Checks each episode against every play record and every downloaded id; flags are only
		// ever set to true here, never cleared.
		for (int i = 0; i < videos.size(); i++) {
			OnlineVarietyVideoBean vb = videos.get(i);
			long vid = vb.getVideoid();
			for (int j = 0; j < playRecords.size(); j++) {
				if (vid == playRecords.get(j).getVideoid()) {
					vb.setPlayed(true);
					Log.d(TAG, "播放过:" + vb.toString());
					break;
				}
			}
			for (int j = 0; j < downloadedIds.size(); j++) {
				if (vid == downloadedIds.get(j)) {
					vb.setDownloaded(true);
					Log.d(TAG, "下载过:" + vb.toString());
					break;
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come first: every @ViewInject field used below is null until injected.
		ViewUtils.inject(this, getView());
		loadingDialog = new LoadingDialog(getActivity(), true);

		// 从本地取得是否播放过的信息
		try {
			dbUtils = DbUtils.create(getActivity(), "record_db");
			// Only this album's records are read; a null result or any exception leaves an empty
			// list.
			playRecords = dbUtils.findAll(Selector
					.from(PlayRecordBean.class)
					.where("playid", "=", playBean.getPlayid()));
			if (playRecords == null) {
				playRecords = new ArrayList<PlayRecordBean>();
			}
			Log.d(TAG, "played videos:" + playRecords.toString());
		} catch (Exception e) {
			e.printStackTrace();
			playRecords = new ArrayList<PlayRecordBean>();
		}

		// The cast fails if the host is not a PlayInfosActivity; the exception is caught and the
		// finish listener is simply not registered.
		try {
			((PlayInfosActivity) getActivity()).setOnFinishListener(finishListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Title list needs the injected titleListView, so it runs after injection.
		initTitleList();
		bindClickListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (videoAdapter != null) {
			videoAdapter.notifyDataSetChanged();
		}
		try {
			// Reloads whichever page selectItem last chose, so returning to the fragment refreshes
			// that page.
			loadPage(currentPage);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "What happen?");
		}
	}

	/**
	 * 请求该专辑的视频id列表(超时3s)
	 * @param handler
	 * @param play
	 */
	public void loadVideoList(final Handler handler, PlayBean play) {
		Log.i(TAG, "下载过的视频" + MyApp.baseUrl + VIDEO_LIST_PATH
				+ "?playid=" + play.getPlayid());
		HttpUtils httpUtils = new HttpUtils();
		// Socket and connect timeouts of 3000 ms with one retry keep this request from waiting
		// long.
		httpUtils.configSoTimeout(3000);
		httpUtils.configTimeout(3000);
		httpUtils.configRequestRetryCount(1);
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("playid", play.getPlayid() + "");
		// Device parameters are added to the same query as playid before sending.
		DeviceParamsHelper.addDeviceParams(MyApp.getAppContext(), rp);
		httpUtils.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl
				+ VIDEO_LIST_PATH, rp, new VideoIdListCallback(this, handler));
	}

	final private int pageSize = 20;
	/** 目录总页数 */
	private int pageCount;
	/** 当前页 */
	int currentPage = 1;
	/** 展示目录起始页 */
	int startPage = 1;
	/** 定义当前选中区间段按钮的索引 */
	int selectedIndex = 1;
	int previousPosition = 1;
	Map<Integer, List<OnlineVarietyVideoBean>> pageVideoMap = new HashMap<>();

	/**
	 * 取得目录
	 */
	private void initTitleList() {
		// Ceiling division, e.g. updatecount 45 gives 45/20 + 1 = 3 pages, while 40 gives exactly
		// 2.
		pageCount = playBean.getUpdatecount() % pageSize == 0 ? playBean
				.getUpdatecount()
				/ pageSize : playBean.getUpdatecount() / pageSize + 1;
		titles = new ArrayList<>();
		// Index 0 holds the update description, so page titles start at index 1.
		titles.add(0, playBean.getUpdateDescription());
		for (int i = 1; i < pageCount + 1; i++) {
			// Ranges count down from the newest episode, e.g. for 45 episodes: 45-26, 25-6, and
			// the last page forced to end at 1 as 5-1.
			int from = playBean.getUpdatecount() - ((i - 1) * pageSize);
			int to = from - pageSize + 1;
			if (i == pageCount) {
				to = 1;
			}
			titles.add(i, " " + from + "-" + to + " ");
		}
		titleAdapter = new TitleAdapter(getActivity(), titles);
		titleListView.setAdapter(titleAdapter);
		titleListView.setOnItemClickListener(new VarietyItemClickListener(this));
	}

	/**
	 * 提交要下载的视频信息，调用其他接口进行下载处理
	 * @param playBean
	 * @param selectedVideos
	 */
	private void syncVideoIds(final PlayBean playBean,
			final List<OnlineVarietyVideoBean> selectedVideos) {
		// 获得选中视频标记信息，发送
		sortVideos(selectedVideos);
		// selectedVideos was sorted in place above, so the ids reach the server in the
		// comparator's order.
		List<Long> videoIds = new ArrayList<>();
		for (int i = 0; i < selectedVideos.size(); i++) {
			videoIds.add(selectedVideos.get(i).getVideoid());
		}
		JSONObject jo = new JSONObject();
		try {
			// Opcode 100004 submits the album id plus the array of chosen video ids.
			jo.put("opcode", 100004);
			jo.put("token", MyApp.deviceBrand);
			jo.put("playlistid", playBean.getPlayid());
			JSONArray ja = new JSONArray();
			for (int i = 0; i < videoIds.size(); i++) {
				ja.put(videoIds.get(i));
			}
			jo.put("videoids", ja);
		} catch (JSONException e) {
			ToastUtil.showLong("数据解析失败，请退出重试");
			e.printStackTrace();
		}
		String data = jo.toString();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("data", data);
		httpUtils.send(HttpRequest.HttpMethod.GET, ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet", rp,
				new VarietyRequestCallback(this,
				selectedVideos));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_choose_ll: // 点击进入选集
			// A box SSID equal to this fixed value is treated as no bound box and blocks choose
			// mode.
			if (WifiSsidUtil.getBoxSsid().equals("22012344321")) {
				ToastUtil.showLong("您还没有绑定过盒子，暂时无法下载。");
			} else {
				if (videos.size() != 0 && videos != null)
					enterChooseMode();
			}

			break;

		case R.id.cancel_ll: // 返回
			exitChooseMode();
			break;

		case R.id.download_ll:

			if (selectedVideos == null) {
				selectedVideos = new ArrayList<OnlineVarietyVideoBean>();
			}
			// Appends every chosen episode to the selectedVideos field; the list is not cleared
			// here before adding.
			for (int i = 0; i < videos.size(); i++) {
				if (videos.get(i).isChoosed()) {
					selectedVideos.add(videos.get(i));
				}
			}

			if (!selectedVideos.isEmpty()) { // 如果选择不为空,有选择了的集数
				// 提交要下载的视频信息，调用其他接口进行下载处理
				loadingDialog.setMessage("请稍等");
				// The dialog stays up while the request from syncVideoIds is in flight.
				loadingDialog.show();
				syncVideoIds(playBean, selectedVideos);
			} else { // 如果选择还没有，为空，就弹个窗说请选择下载集数。
				ToastUtil.show("请选择剧集进行下载!");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 选中第position个区间，请求该页
	 */
	final void selectItem(int position) {
		// Stored so onResume reloads the same page later.
		currentPage = position;
		loadPage(currentPage);
	}

	/***
	 * 进入选集模式
	 */
	private void enterChooseMode() {
		// Only the flag and bar visibility change; the adapter restyles all items from the same
		// videos list.
		inChooseMode = true;
		toChooseLayout.setVisibility(View.GONE);
		chooseLayout.setVisibility(View.VISIBLE);
		videoAdapter.updateData(inChooseMode, videos);
	}

	protected boolean isAllChosenOrDownloaded(
			List<OnlineVarietyVideoBean> videoList) {
		// Returns true for an empty list; otherwise false as soon as one episode is neither chosen
		// nor downloaded.
		boolean isAllChosenOrDownload = true;
		for (OnlineVarietyVideoBean video : videoList) {
			if (!video.isChoosed() && !video.isDownloaded()) { // 存在既未选中也未下载的视频
				isAllChosenOrDownload = false;
				break;
			}
		}
		return isAllChosenOrDownload;
	}

}//end_Of_Class
