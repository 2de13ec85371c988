/*
 * Shows one online play channel as a pull-to-refresh grid, loaded page by page from the cloud
 * server. onActivityCreated injects the views and sets the title and type filter. For channel id 2
 * only, it also builds the region and year filters. It then adds a hidden header row and asks for
 * page 1. loadPage keeps pageNum, loadingUp and playList in step: a bottom pull fetches the next
 * page, and a top pull only reports "already latest" once a page exists. Each filter click
 * rewrites category, resets pageNum to 0 and reloads. Tapping a play opens its detail screen for a
 * result, and the returned subscribe flag is copied back into the tapped item.
 */
package com.bratenor.zhuiju.activity.newui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.playinfos.PlayInfosActivity;
import com.bratenor.zhuiju.activity.follow.searchnew.SearchActivity_new;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.LogUtil;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.ViewFinder;
import com.bratenor.zhuiju.customview.FilterLabel;
import com.bratenor.zhuiju.customview.FilterLabelAdapter;
import com.bratenor.zhuiju.customview.HorizontalListViewListener;
import com.bratenor.zhuiju.customview.HorizontalScrollLabelNew;
import com.bratenor.zhuiju.customview.cropimageview.ImageViewTopCrop;
import com.bratenor.zhuiju.customview.gridview.GridViewWithHeaderAndFooter;
import com.bratenor.zhuiju.customview.pulltorefreshlistview.PullToRefreshBase;
import com.bratenor.zhuiju.customview.pulltorefreshlistview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剧集-在线页面fragment
 */
public class OnlinePlaysInfoFragmentNewUE extends BaseFragment implements View.OnClickListener {
	/**
	 * Many log lines append the current category to this tag, so the output of different channels
	 * can be told apart.
	 */
	protected static final String TAG = OnlinePlaysInfoFragmentNewUE.class.getSimpleName();

	/**
	 * Set by newInstance and again from getActivity() in onActivityCreated; the filter adapters
	 * are built with it.
	 */
	private Context context;

	/**
	 * Bundle key under which onSaveInstanceState stores category and onActivityCreated restores
	 * it.
	 */
	public static final String CATEGORY_EXTRA = "playCategory";
	/**
	 * onActivityResult acts only on this request code, and only with RESULT_OK.
	 */
	protected static final int REQUEST_PLAY_DETAIL = 100;

	/**
	 * Channel id sent to the server. It starts as the value given to newInstance, and every filter
	 * click overwrites it with a derived id.
	 */
	int category;
	/**
	 * The play last opened in the detail screen. It is the grid's own list item, so changing its
	 * subscribe flag changes what the grid shows.
	 */
	PlayBean detailPlay;

	/** 图片加载器 */
	BitmapUtils imageLoader;

	/** 第一个item的布局 */
	View headerView;
	/** 首列表位图 */
	ImageViewTopCrop headerImage;
	/** 首列表名称 */
	TextView headerName;
	/** 剧集的更新信息 */
	TextView headerUpdateCount;
	/** 判断是否为新剧 */
	ImageView headerNewIcon;

	PlayBean selectedPlay;

	// 过滤显示的剧集：类型
	/** 过虑区的布局 */
	@ViewInject(R.id.ll_filter) private LinearLayout filterLayout;
	@ViewInject(R.id.label_type) private HorizontalScrollLabelNew typeLabel;
	@ViewInject(R.id.label_category) private HorizontalScrollLabelNew categoryLabel;
	@ViewInject(R.id.label_year) private HorizontalScrollLabelNew yearLabel;
	// 返回按钮
	@ViewInject(R.id.img_header_view_back_key) private ImageView backButton;
	// 显示页面的标题
	@ViewInject(R.id.tv_titlename_fragmenthead) private TextView titleText;
	@ViewInject(R.id.header_view_search) private ImageView searchButton;

	// 标题及对应的id
	private String[] categoryNames;
	/**
	 * Parallel to categoryNames: the id at an index belongs to the title at the same index.
	 * categoryIndex is the index where category was found.
	 */
	private int[] categoryIds;
	private int categoryIndex;

	List<FilterLabel> typeItems;
	List<FilterLabel> categoryItems;
	List<FilterLabel> yearItems;

	private ArrayList<Fragment> fragments;

	private FilterLabelAdapter categoryAdapter;
	private FilterLabelAdapter typeAdapter;

	private FilterLabelAdapter yearAdapter;

	/** 展现剧集的列表 */
	@ViewInject(R.id.online_ptrgv) PullToRefreshGridView refreshListView;
	@ViewInject(R.id.empty_drama) LinearLayout emptyView;
	/**
	 * Refreshable view inside refreshListView; it carries headerView, the adapter and the item
	 * click listener.
	 */
	GridViewWithHeaderAndFooter gridView;
	PlayGridAdapter adapter;

	/** 当前页码 */
	int pageNum = 0;
	/** 默认每页加载个数 */
	int pageSize = 21;
	/** 是否加载的是下一页 */
	boolean loadingUp = true;

	/** 剧集列表 */
	List<PlayBean> playList = new CopyOnWriteArrayList<PlayBean>();
	/** 已经加载过的剧集 */
	private List<PlayBean> loadedPlays = new CopyOnWriteArrayList<PlayBean> ();

	/** 记录滚动到的位置 */
	int scrollPosition = 0;

	private final int FLAG_IDLE = 0;
	private final int FLAG_UNSET = -1;
	private final int FLAG_ACTIVE = 1;

	/**
	 * Every message only ends the refresh spinner, whatever its what value.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refreshListView.onRefreshComplete();
		}
	};

	/**
	 * Sets category and context as plain fields, not as arguments. After a system re-creation,
	 * category therefore comes only from the saved-state bundle.
	 */
	public static OnlinePlaysInfoFragmentNewUE newInstance(Context c, int category) {
		OnlinePlaysInfoFragmentNewUE fragment = new OnlinePlaysInfoFragmentNewUE();
		fragment.category = category;
		fragment.context = c;
		Log.d(TAG + category, "getInstance:" + category);
		return fragment;
	}

	/**
	 * Public no-argument constructor, which the framework uses when it re-creates the fragment.
	 */
	public OnlinePlaysInfoFragmentNewUE (){
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG + category, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG + category, "onCreateView");
		return inflater.inflate(R.layout.fragment_video_online_page, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG + category, "onActivityCreated");
		// Binds the @ViewInject fields from the inflated view; every step below uses those fields,
		// so this must come first.
		ViewUtils.inject(this, getView());
		// 系统重建时不经 newInstance，context 取自宿主
		context = getActivity();

		// 从保存恢复的数据
		int rstcategory = -1;
		// A re-created instance is built by the empty constructor, so without this restore
		// category would be 0.
		if (savedInstanceState != null) {
			rstcategory = savedInstanceState.getInt(CATEGORY_EXTRA);
			Log.d(TAG, "category: " + rstcategory);
			category = rstcategory;
		}

		imageLoader = new BitmapUtils(getActivity());
		BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapMaxSize(new BitmapSize(0,0));//bitmap的大小
		// Loading and failed images both show the default online-play placeholder.
		displayConfig.setLoadingDrawable(getActivity().getResources().getDrawable(R.drawable.default_play_online));
		displayConfig.setLoadFailedDrawable(getActivity().getResources().getDrawable(R.drawable.default_play_online));
		imageLoader.configDefaultDisplayConfig(displayConfig);

		// Both arrays must have the same length and order, since setupHeader reads
		// categoryNames[i] at the index of the matching id.
		categoryNames = getResources().getStringArray(R.array.play_category_names);
		categoryIds = getResources().getIntArray(R.array.play_category_ids);

		// setupHeader must run before initCategoryFilter, which reads the categoryIndex it sets.
		setupHeader();

		initTypeFilter();

		initCategoryFilter();

		// Must come after imageLoader is built, because the grid's scroll listener pauses that
		// loader.
		initListHeader();

		// First request: loadPage(true) raises pageNum from 0 to 1.
		loadPage(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG + category, "onResume");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(CATEGORY_EXTRA, category);
	}

	
	
	/**
	 * 初始化titlebar等
	 */
	private void setupHeader() {
		// 返回按钮
		backButton.setVisibility(View.VISIBLE);

		// 获取当前页面index，设置对应的标题
		for (int i = 0; i < categoryIds.length; i++) {
			// If no id matches, categoryIndex stays 0 and the title is left unchanged; if several
			// ids match, the last one wins.
			if (categoryIds[i] == category) {
				// 找到了该index
				categoryIndex = i;
				// 设置标题
				titleText.setText(categoryNames[i]);
			}
		}

		// 侦听标题中的返回按钮
		backButton.setOnClickListener(this);

		// 侦听标题上的搜索按钮
		searchButton.setOnClickListener(this);
	}

	/**
	 * 初始化listheader
	 */
	private void initListHeader() {
		LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
		headerView = inflater.inflate(R.layout.item_online_play_new_ue_for_head, null);

		headerImage = (ImageViewTopCrop) headerView.findViewById (R.id.play_pic_iv);
		headerName = (TextView) headerView.findViewById (R.id.play_name_tv);
		headerUpdateCount = (TextView) headerView.findViewById (R.id.play_updatecount_tv);
		headerNewIcon = (ImageView) headerView.findViewById (R.id.play_new_iv);

		// The header row is added to the grid but starts invisible.
		headerView.setVisibility(View.INVISIBLE);

		// 初始化ptr-gridview
		gridView = refreshListView.getRefreshableView();
		gridView.addHeaderView(headerView);
		// Image loading pauses while the grid is scrolled and while it is flung.
		gridView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));

		// Both the top and the bottom of the grid can be pulled.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setRefreshing(true);
		refreshListView.setOnRefreshListener (new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
				scrollPosition = 0;
				// The spinner is stopped right away through handler, not when the request
				// finishes.
				handler.sendEmptyMessage(1);
				// A top pull calls loadPage(false) and a bottom pull calls loadPage(true).
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					loadPage(false);
				} else {
					loadPage(true);
				}
			}
		});

		// The adapter holds playList itself rather than a copy, so loadPage only changes playList
		// and calls notifyDataSetChanged.
		adapter = new PlayGridAdapter(playList, getActivity());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new PlayClickListener());
	}

	/**
	 * 初始化 过滤（类型）
	 */
	private void initTypeFilter() {
		// type
		String[] types = getResources().getStringArray(R.array.play_category_type);
		int count = types.length;
		typeItems = new ArrayList<FilterLabel>(count);
		for (int i = 0; i < count; i++) {
			typeItems.add(new FilterLabel(i, i, types[i]));
		}
		// FilterSelectTypeListener turns label position p into category p + 6, so the first label
		// gives 6.
		typeLabel.setSelectListener(new FilterSelectTypeListener());

		typeAdapter = new FilterLabelAdapter(context, typeItems);
		typeLabel.setAdapter(typeAdapter);
	}

	/**
	 * 初始化 过滤（地区）
	 */
	private void initCategoryFilter() {
		String[] categories = null;
		int count = 0;
		// Only channel id 2 gets the region and year filters. For any other id the method returns
		// early, and categoryItems, categoryAdapter and the year fields stay null.
		switch (categoryIds[categoryIndex]) {
		case 2:
			// 美国
			categories = getResources().getStringArray(R.array.play_category_names_usa_tv);
			count = categories.length;
			categoryItems = new ArrayList<FilterLabel>(count);
			for (int i = 0; i < count; i++) {
				categoryItems.add(new FilterLabel(i, i, categories[i]));
			}
			// CategorySelectListener maps position p to 2 * 10 + p here, so the fourth region
			// label (p = 3) gives 23.
			categoryLabel.setSelectListener(new CategorySelectListener());
			categoryAdapter = new FilterLabelAdapter(context, categoryItems);
			categoryLabel.setAdapter(categoryAdapter);
			initYearFilter();
			break;
		default:
			return;
		}
	}

	/**
	 * 初始化 过滤（年份）
	 */
	private void initYearFilter() {
		int count;

		int currentYear = Calendar.getInstance().get(Calendar.YEAR);

		// 2007年至今的年份，加上“全部”和“其他”
		int years = currentYear - 2007 + 1 + 1 + 1;
		// The array holds (current year - 2007 + 3) slots: "全部" first, the years from the current
		// one down to 2007, and "其他" last. A current year three after 2007 gives 6 slots: 全部, four
		// years newest first, then 其他.
		String[] year = new String[years];
		year[0] = "全部";
		int curyear = currentYear;
		// The loop is bounded by curyear rather than i, and it fills slots 1 through years - 2.
		for (int i = 1; curyear >= 2007; i++) {
			year[i] = curyear + "";
			curyear --;
		}
		year[years-1] = "其他";

		count = year.length;
		yearItems = new ArrayList<FilterLabel>(count);
		for (int i = 0; i < count; i++) {
			yearItems.add(new FilterLabel(i, i, year[i]));
		}
		// YearSelectListener maps position p to 20 + p, so "全部" gives 20 and the newest year 21.
		yearLabel.setSelectListener(new YearSelectListener());
		yearAdapter = new FilterLabelAdapter(context, yearItems);
		yearLabel.setAdapter(yearAdapter);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK combined with REQUEST_PLAY_DETAIL is handled; every other result does
		// nothing.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case REQUEST_PLAY_DETAIL:
				// The detail screen returns the play under the same "play" key used to send it.
				PlayBean play = (PlayBean) data.getSerializableExtra("play");
				updatePlaySubscribeState(play);
				Log.d(TAG + category, "onActivityResult:100");
				break;

			default:
				break;
			}

		default:
			break;
		}
	}

	/**
	 * 同步详情页返回的订阅状态
	 * @param play
	 */
	private void updatePlaySubscribeState(PlayBean play) {
		// Nothing happens if the result carries no play or no play was opened from this fragment.
		if (play == null || detailPlay == null) {
			return;
		}
		// Only the subscribe flag is copied, and only when it differs; since detailPlay is the
		// list's own object, notifying the adapter redraws it.
		if (play.isIssubscibe() != detailPlay.isIssubscibe()) {
			// 需要更新
			detailPlay.setIssubscibe(play.isIssubscibe());
			adapter.notifyDataSetChanged();
			Log.d(TAG + category, "updatePlaySubscribeState:" + detailPlay.toString());
		}
	}	
	
	

	/**
	 * 加载指定频道的播放列表：按照顺序
	 * @param loadUp 是否加载下一页
	 */
	public void loadPage(boolean loadUp) {
		String flag = loadUp ? "up" : "down";
		LogUtil.d(TAG + category, flag + ",cur pageNum" + pageNum);
		// 加载模式发生变化
		if (loadingUp != loadUp) {

		}
		// The response callback reads loadingUp to choose between appending and prepending. The
		// field is shared, so a response that arrives after a later loadPage call uses the newer
		// mode.
		loadingUp = loadUp;
		if (loadUp) {
			// In up mode, pageNum goes 0 → 1 on the first load or after a filter reset, then 2, 3,
			// and so on with each bottom pull.
			pageNum ++;
		} else {
			// 列表从第 1 页起连续加载，已有页时顶部即最新，页码不变
			if (pageNum >= 1) {
				ToastUtil.show("已经是最新");
				// This message only stops the spinner; no request is sent and pageNum is
				// unchanged.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
				return;
			}
			// Reached only while no page is loaded (pageNum 0), so this request is for page 1 and
			// its rows go to the top of the list.
			pageNum ++;
		}
		LogUtil.d(TAG + category, flag + ",new pageNum" + pageNum);

		JSONObject json = new JSONObject();
		try {
			json.put("opcode", 100001);
			// The token is MyApp.deviceBrand, which LauncherTokenCallback copies from TokenUtil.
			json.put("token", MyApp.deviceBrand);
			// 频道类型：电影还是电视剧
			json.put("category", category);
			// 每页加载的数量
			json.put("pagecount", pageSize);
			// 加载第几页
			json.put("pagenum", pageNum);
		} catch (JSONException e) {
			ToastUtil.show("数据解析失败，请退出重试");
			e.printStackTrace();
		}

		String json_data = json.toString();
		// 不记录token
		LogUtil.i(TAG + category, "视频分类Url:" + ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet?category="
				+ category + "&pagenum=" + pageNum);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The whole JSON object is sent as the single "data" query parameter of a GET request.
		params.addQueryStringParameter("data", json_data);
		http.send(HttpRequest.HttpMethod.GET, ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet", params,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					Log.d(TAG, "onSuccess" + responseInfo.result);
					JSONObject result = new JSONObject(responseInfo.result);

					try {
						// A resultcode of "000000" maps to action 10; any other code, including a
						// missing one (optString gives ""), maps to 99 and is only logged.
						int action = "000000".equals(result.optString("resultcode")) ? 10 : 99;

						switch (action) {
						case 10:
							Log.d(TAG + category, result.toString());
							JSONArray playlist = result.getJSONArray("rows");
							int playcount = playlist.length();
							int pagecount = pageSize;
							// pageNum is read when the response arrives, not when the request was
							// made, so a later page change shows up here.
							int pagenum = pageNum;
							List<PlayBean> rstPlayList = PlayBean.parsePlayList(playlist);
							// 加载完毕后，保存加载状态
							loadedPlays.addAll(rstPlayList);

							Log.d(TAG + category, "playcount=" + playcount);
							Log.d(TAG + category, "pagecount=" + pagecount);
							Log.d(TAG + category, "pagenum=" + pagenum);

							// Down mode inserts the new rows before the existing ones; up mode
							// appends them.
							if (loadingUp) {
								// 第 1 页（如换了过滤条件）替换原列表
								if (pagenum == 1) {
									playList.clear();
								}
								playList.addAll(rstPlayList);
							} else {
								playList.addAll(0, rstPlayList);
							}
							adapter.notifyDataSetChanged();
							break;

						case 99:
							String errorMsg = result.optString("resultinfo");
							Log.e(TAG + category, errorMsg);
							break;
						}

					} catch (NumberFormatException e) {
						Log.e(TAG + category, "JsonParse Error:" + e.toString());
						e.printStackTrace();
					} catch (JSONException e) {
						Log.e(TAG + category, "JsonParse Error:" + e.toString());
						e.printStackTrace();
					}
				} catch (JSONException e) {
					ToastUtil.show("服务器搞偷懒，数据返回格式不对");
					Log.e(TAG + category, "data format error! not json");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.show("主播开小差，不能工作了~~~");
				Log.e(TAG + category, "onFailure");
				// 这一页没有加载到，退回页码以便重新加载
				pageNum --;
			}
		});
	}


	
	
	/**
	 * 响应标题上的按钮
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		// The back-key image works as the filter toggle: each click flips filterOpen, shows or
		// hides the filter bar, and swaps the icon between the filter and up-arrow images.
		case R.id.img_header_view_back_key:
			// 过滤器的展开与收缩
			if (filterOpen) {
				filterLayout.setVisibility(View.GONE);
				backButton.setImageResource(R.drawable.selector_playlist_filter);
				filterOpen = false;
			} else {
				filterLayout.setVisibility(View.VISIBLE);
				backButton.setImageResource(R.drawable.arrow_up);
				filterOpen = true;
			}
			break;
		case R.id.header_view_search:
			// 搜索
			ActivityLauncher.start(getActivity(), new Intent(getActivity(), SearchActivity_new.class));
			break;
		default:
			break;
		}
	}
	/** 控制过滤器的展开与收缩 */
	private boolean filterOpen = false;

	/** 
	 * 点击播放喜欢订阅
	 */
	protected void toggleSubscribe(final PlayBean play) {
		// Sends 2 when the play is currently subscribed and 1 when it is not; the local flag flips
		// only after the server reports success.
		int flag = play.isIssubscibe() ? 2 : 1;

		JSONObject json = new JSONObject();
		try {
			json.put("opcode", 100005);
			json.put("token", MyApp.deviceBrand);
			// 剧集id
			json.put("playlistid", play.getPlayid());
			// 是否订阅
			json.put("flag", flag);
		} catch (JSONException e) {
			ToastUtil.show("数据解析失败，请退出重试");
			e.printStackTrace();
		}

		// 不记录token
		String url = ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet?playlistid=" + play.getPlayid() + "&flag=" + flag;
		Log.d(TAG + category, "url:" + url);
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(100); // set the cache for 100 ms
		// Retries are off, so a failed toggle is reported once and the local flag stays as it was.
		http.configRequestRetryCount(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("data", json.toString());

		http.send(HttpRequest.HttpMethod.GET, ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet", params,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Log.d(TAG, "onSuccess" + responseInfo.result);
					JSONObject result = new JSONObject(responseInfo.result);

					try {
						// Success uses the same "000000" resultcode test as loadPage.
						int action = "000000".equals(result.optString("resultcode")) ? 40 : 99;

						switch (action) {
						case 40:
							// Only the in-memory bean is flipped; the adapter is not notified
							// here.
							play.setIssubscibe(!play.isIssubscibe());
							break;

						case 99:
							String errorMsg = result.optString("resultinfo");

							Log.e(TAG, errorMsg);
						}

					} catch (NumberFormatException e) {
					}
				} catch (JSONException e) {
					ToastUtil.show("服务器搞偷懒，数据返回格式不对");
					Log.e(TAG + category, "data format error! not json");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.show("哥开小差，不能工作了~~~");
				Log.e(TAG + category, "onFailure");
			}
		});
	}
	
	

	
	/**
	 * 过滤器（分类）
	 */
	class FilterSelectTypeListener implements HorizontalListViewListener {
		@Override
		public void onItemClick(View view, int position) {
			// Type position p becomes category p + 6 (position 0 → 6). Setting pageNum to 0 makes
			// loadPage(true) request page 1, which clears the list.
			category = position + 6;
			pageNum = 0;
			loadPage (true);
		}
	}

	/**
	 * 过滤器（地区）
	 */
	class CategorySelectListener implements HorizontalListViewListener {
		@Override
		public void onItemClick(View view, int position) {
			// Becomes the channel id times 10 plus the position; with channel id 2, position 3
			// gives 23.
			category = categoryIds[categoryIndex] * 10 + position;
			pageNum = 0;
			loadPage (true);
		}
	}

	/**
	 * 过滤器（年份）
	 */
	class YearSelectListener implements HorizontalListViewListener {
		@Override
		public void onItemClick(View view, int position) {
			// Position p becomes 20 + p. Like the other filters, this replaces category outright,
			// so only the last filter clicked applies.
			category = 20 + position;
			pageNum = 0;
			loadPage (true);
		}
	}
	

	/**
	 * 剧集列表的适配器
	 *
	 */
	class PlayGridAdapter extends BaseAdapter {
		protected  final String tag = PlayGridAdapter.class.getSimpleName();
		private Context context;

		private LayoutInflater inflater;
		private List<PlayBean> plays;

		public PlayGridAdapter(List<PlayBean> plays, Context c) {
			this.context = c;
			inflater = LayoutInflater.from(c);
			setPlays(plays);
		}

		/**
		 * 设置显示的剧集
		 * @param plays
		 */
		public void setPlays(List<PlayBean> plays) {
			// A null list becomes an empty one, so getCount never sees null; a non-null list is
			// kept by reference.
			if (plays != null) {
				this.plays = plays;
			} else {
				this.plays = new ArrayList<PlayBean>();
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return plays.size();
		}

		@Override
		public Object getItem(int position) {
			return plays.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return bindView(position, convertView);
		}
		/**
		 * 绑定数据到视图
		 * @param position 剧集位置
		 * @param convertView 剧集视图
		 * @return
		 */
		private View bindView(int position, View convertView) {
			// Rows are recycled: convertView is reused and inflated only when null, so every view
			// below must be set for each position, as the new-icon branch does with both VISIBLE
			// and GONE.
			PlayBean play = plays.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_online_play_new_ue, null);
			}

			ImageView imageView = ViewFinder.find(convertView, R.id.play_pic_iv);
			TextView playName = ViewFinder.find(convertView, R.id.play_name_tv);
			TextView playUpdateCount = ViewFinder.find(convertView, R.id.play_updatecount_tv);
			ImageView playNewIcon = ViewFinder.find(convertView, R.id.play_new_iv);

			// 加载位图资源
			imageLoader.display(imageView, play.getPic());
			playName.setText(play.getName());
			playUpdateCount.setText(play.getUpdateDescription());
			// 当为新剧时，图标才显示
			if (play.isNewed()) {
				playNewIcon.setVisibility(View.VISIBLE);
			} else {
				playNewIcon.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	class PlayClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (view == null) {
				return;
			}
			detailPlay = (PlayBean) parent.getItemAtPosition(position);
			// A slot that yields no play ends the click without opening anything.
			if (detailPlay == null) {
				return;
			}

			// 跳转到剧集详情页，显示剧集详情
			Intent intent = new Intent(getActivity().getApplicationContext(), PlayInfosActivity.class);
			intent.putExtra("play", detailPlay);
			intent.putExtra("playType", "online");
			// Started for a result, so onActivityResult can copy the subscribe state back into
			// detailPlay.
			startActivityForResult(intent, REQUEST_PLAY_DETAIL);
		}
	}


}
