/*
 * Shows a pull-to-refresh list of plays for one category, with a header row holding a featured
 * play and a banner pager with dot indicators. onActivityCreated injects the annotated views,
 * builds the image loader, then the header and list, and then sends the first page request and the
 * banner request as GET requests carrying one JSON "data" parameter. RefreshHandler turns load and
 * banner messages into changes to playList, the header row and the banner pager, and calls
 * notifyDataSetChanged on the adapter that shares that same list. Follow buttons send subscribe
 * requests through PlayApi, and a result from the detail screen can update the selected play's
 * subscription flag.
 */
package com.bratenor.zhuiju.activity.follow.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.task.TaskHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.global.PlayApi;
import com.bratenor.zhuiju.activity.global.AppUtils;
import com.bratenor.zhuiju.activity.newui.OnlinePlayCallback;
import com.bratenor.zhuiju.activity.newui.adapter.MyPagerAdapter;
import com.bratenor.zhuiju.bean.PlayGroup;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.ViewFinder;
import com.bratenor.zhuiju.customview.refreshlistview.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PageFragmentNewUE extends BaseFragment {
	/**
	 * Request code for the detail screen. onActivityResult reads the "play" extra only for this
	 * code and only with RESULT_OK.
	 */
	protected static final int REQUEST_CODE_DETAIL = 100;
	protected final static String TAG = PageFragmentNewUE.class.getSimpleName();
	/**
	 * Bundle key under which onSaveInstanceState stores category and onActivityCreated reads it
	 * back.
	 */
	public static final String KEY_PLAY_CATEGORY = "playCategory";
	/**
	 * Passed to MyPagerAdapter as its type argument whenever a banner adapter is built.
	 */
	private static final int PAGER_TYPE = -2;
	/**
	 * Values of Message.what that RefreshHandler switches on.
	 */
	private static final int MSG_LOAD_SUCCESS = 0;
	private static final int MSG_LOAD_FAILED = -1;
	private static final int MSG_LOAD_COMPLETE = 1;
	private static final int MSG_RESERVED = 2;
	private static final int MSG_BANNER_SUCCESS = 3;
	private static final int MSG_BANNER_FAILED = 4;
	// 下拉刷新控件
	@ViewInject(R.id.online_ptrgv)
	private PullToRefreshListView refreshListView;
	// 空集语句
	@ViewInject(R.id.empty_drama)
	private LinearLayout emptyLayout;
	@ViewInject(R.id.bt_classify_search)
	private Button searchButton;
	@ViewInject(R.id.ll_filter)
	private LinearLayout filterLayout;
	@ViewInject(R.id.tv_classify_search)
	private TextView searchTextView;
	private ImageView followImageView;

	/**
	 * One-based page number. A successful load of page 1 clears playList first, so page 1 replaces
	 * the list and later pages add to it.
	 */
	int pageNum = 1;
	/**
	 * Sent as "pagecount" and also used to trim the list and to work out the scroll target after a
	 * load.
	 */
	int pageCount = 5;
	private boolean appendToEnd = true; // true: 追加到末尾; false: 插入到第一项之后
	LoadingDialog loadingDialog = null;
	// 全剧数据
	List<PlayBean> playList = new CopyOnWriteArrayList<PlayBean>();
	private List<PlayBean> playCache = new CopyOnWriteArrayList<PlayBean>();
	// 头部剧集
	PlayBean headPlay;
	private ListView listView;
	private RelativeLayout bannerLayout;
	private TextView headNameView;
	private TextView headUpdateView;
	private ViewPager bannerPager;
	/**
	 * Set in onAttach from the host activity, which must implement OnlinePlayCallback.
	 */
	OnlinePlayCallback onlinePlayCallback;
	/**
	 * Compared in updatePlaySubscribeState; while it is null, results from the detail screen
	 * change nothing.
	 */
	PlayBean selectedPlay;
	RefreshHandler handler = new RefreshHandler(this);
	PlayAdapter playAdapter;
	/**
	 * Static and holding only a weak reference, so a queued message does not keep the fragment
	 * alive. Each message is handled only while the fragment still exists and is added.
	 */
	static class RefreshHandler extends Handler {
		WeakReference<PageFragmentNewUE> fragment;
		public RefreshHandler(PageFragmentNewUE f) {
			fragment = new WeakReference<PageFragmentNewUE>(f);
		}

		@Override
		public void handleMessage(Message msg) {
			PageFragmentNewUE frament = fragment.get();
			if (frament == null)
				return;
			// After detach, the injected views and the adapter may no longer belong to a live
			// layout, so messages that arrive then are dropped.
			if (!frament.isAdded()) {
				return;
			}
			switch (msg.what) {
			// Ends the refresh indicator even on failure, so the user can pull again.
			case MSG_LOAD_FAILED:
				ToastUtil.show("刷新数据失败,请重试");
				frament.refreshListView.onRefreshComplete();
				break;
			case MSG_LOAD_SUCCESS: // 成功
				if (frament.pageNum == 1) {
					if (frament.playList != null && frament.playList.size() > 0)
						frament.playList.clear();
				}
				// The message object is expected to be the parsed List<PlayBean>; the cast is
				// unchecked.
				List<PlayBean> plays = (List<PlayBean>) msg.obj;
				// A null or empty page shows the empty layout. On page 1 the list was already
				// cleared above, so the adapter then shows no rows.
				if (plays == null || plays.size() < 1) {
					frament.emptyLayout.setVisibility(View.VISIBLE);
					frament.playAdapter.notifyDataSetChanged();
					frament.refreshListView.onRefreshComplete();
					break;
				}
				frament.emptyLayout.setVisibility(View.GONE);
				// Both branches change playList under the list's own lock, and the adapter reads
				// this same list.
				synchronized (frament.playList) {
					if (frament.appendToEnd) {// bottom end
						if (frament.playList.size() > frament.pageCount) {
							frament.playList.subList(0, frament.pageCount);
						}
						// 数据中获取推荐剧集的绿标
						frament.headPlay = plays.get(0);
						// The first play of the new page fills the header row. addAll below still
						// adds the whole page, so that play appears both in the header and as a
						// list row: a page of 5 shows plays[0] on top, and the list grows by 5.
						frament.bitmapUtils.display(frament.headPicView, frament.headPlay.getPic());
						frament.headNameView.setText(frament.headPlay.getName());
						frament.headUpdateView.setText(frament.headPlay.getUpdateDescription());
						if(!frament.headPlay.isNewed()){
							frament.headNewView.setVisibility(View.GONE);
						}else{
							frament.headNewView.setVisibility(View.VISIBLE);
						}
						// The header stays INVISIBLE from initViews until the first non-empty
						// page, so its space is kept but nothing is drawn.
						frament.headerView.setVisibility(View.VISIBLE);

						boolean addEnd = frament.playList.addAll(plays);
						Log.d(TAG+frament.category, "up addEnd playsSize:" + addEnd + ":"
								+ frament.playList.size());
					} else {
						// Keeps only the first pageCount rows and then inserts the new page at
						// index 1. With pageCount 5 and 8 rows, rows 5 to 7 go, and removeAll
						// drops every element equal to one of them wherever it sits. The new plays
						// then follow row 0.
						if (frament.playList.size() > frament.pageCount) {
							List<PlayBean> pd = frament.playList.subList(frament.pageCount,
									frament.playList.size());
							frament.playList.removeAll(pd);
						}

						boolean addEnd = frament.playList.addAll(1, plays);
						Log.d(TAG+frament.category, "up addEnd playsSize:" + addEnd + ":"
								+ frament.playList.size());
					}
				}
				// Redraw first, so setSelection works on the new row count.
				frament.playAdapter.notifyDataSetChanged();
				// Scrolls to the first row of the page just loaded. The header view takes position
				// 0, so with pageCount 5 and pageNum 3 the target is position 11; page 1 gives 0,
				// the top.
				frament.listView.setSelection(((frament.pageNum - 1) * frament.pageCount)
						+ (frament.pageNum > 1 ? 1 : 0));
				frament.refreshListView.onRefreshComplete();
				break;
			case MSG_LOAD_COMPLETE:
				frament.refreshListView.onRefreshComplete();
				break;

			// Each banner result builds a new adapter. The dots are built only when the first
			// group exists, one per play in that group.
			case MSG_BANNER_SUCCESS:
				List<PlayGroup> groups = (List<PlayGroup>) msg.obj;
				MyPagerAdapter adapter = new MyPagerAdapter(
						frament.getActivity(), groups, PageFragmentNewUE.PAGER_TYPE,
						frament.bitmapUtils, frament.loadingDialog);
				frament.bannerPager.setAdapter(adapter);
				if (groups != null && groups.size() > 0) {
					frament.initIndicators(groups.get(0).getPlays());
				}
				break;
			// Only a toast is shown; the pager keeps whatever adapter it had.
			case MSG_BANNER_FAILED:
				ToastUtil.show("轮播图获取失败请重试");
				break;
			}
		};
	}

	/**
	 * category is stored in a field rather than in fragment arguments, so after recreation it
	 * comes back only through the saved-state bundle.
	 */
	public static PageFragmentNewUE newInstance(Context context, int category) {
		PageFragmentNewUE fragment = new PageFragmentNewUE();
		fragment.category = category;
		Log.d(TAG + category, "getInstance:" + category);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG+category, "onCreate");
	}
	
	List<View> indicatorViews = new ArrayList<View>();
	private View headerView;
	private ImageView headPicView;
	private ImageView headNewView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG+category, "onCreateView");
		return inflater.inflate(
				R.layout.fragment_video_online_page_for_new_ue, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fills the @ViewInject fields from the inflated layout. This must run before initViews,
		// which uses searchButton, searchTextView and refreshListView.
		ViewUtils.inject(this, getView());
		// A restored bundle overrides the category set by newInstance.
		if (savedInstanceState != null) {
			category = savedInstanceState.getInt(KEY_PLAY_CATEGORY);
		}
		// The image loader must exist before initViews passes it to PauseScrollListener. The click
		// listener must exist before the adapter binds rows, because each row's follow button is
		// given it.
		initBitmapUtils();
		boxBoundClickListener = new BoxBoundClickListener();
		initViews();
		// Starts the page and banner requests for the current pageNum and category.
		loadPlays(pageCount, pageNum);
		loadBanners(category);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG+category, "onResume");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_PLAY_CATEGORY, category);
	}

	int positionOffset = 0;
	/** token重试次数 */
	int tokenRetryCount = 0;
	private BoxBoundClickListener boxBoundClickListener;
	int category;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement OnlinePlayCallback fails here with a
		// ClassCastException carrying the activity's description.
		try {
			onlinePlayCallback = (OnlinePlayCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ContentChangeListener");
		}
	}

	private void initViews() {
		// The header holds the featured-play views and the banner pager plus its container, which
		// initIndicators later adds the dot row to.
		headerView = LayoutInflater
				.from(getActivity().getApplicationContext())
				.inflate(R.layout.item_online_play_new_ue_for_head, null);
		headPicView = (ImageView) headerView.findViewById(R.id.play_pic_iv);
		headNameView = (TextView) headerView.findViewById(R.id.play_name_tv);
		headUpdateView = (TextView) headerView.findViewById(R.id.play_updatecount_tv);
		headNewView = (ImageView) headerView.findViewById(R.id.play_new_iv);
		bannerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_classify_title);
		bannerPager = (ViewPager) headerView.findViewById(R.id.classify_title_viewpager);

		searchButton.setOnClickListener(new UeFilterClickListener(this));
		searchTextView.setOnClickListener(new UeSearchClickListener(this));

		headerView.setVisibility(View.INVISIBLE);
		refreshListView.setOnRefreshListener(new UePageRefreshListener(this));
		listView = refreshListView.getRefreshableView();
		// The header is added before setAdapter, which ListView requires on older platform
		// versions. It takes list position 0, ahead of every adapter row.
		listView.addHeaderView(headerView);
		listView.setDivider(new ColorDrawable(Color.rgb(59, 59, 59)));
		listView.setDividerHeight(1);
		listView.setSelector(R.color.transparent);
		// Pauses image loading while the list scrolls or flings.
		listView.setOnScrollListener(new PauseScrollListener(bitmapUtils, true, true));
		// The adapter keeps the same playList instance, so handler changes show as soon as
		// notifyDataSetChanged is called.
		playAdapter = new PlayAdapter(playList, getActivity());
		listView.setAdapter(playAdapter);
		listView.setOnItemClickListener(new UePlayItemClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_DETAIL: // 详情
				// The detail screen returns the play as a Serializable extra named "play".
				updatePlaySubscribeState((PlayBean) data.getSerializableExtra("play"));
				Log.d(TAG + category,"onActivityResult:"
						+ REQUEST_CODE_DETAIL);
				break;
			default:
				break;
			}
		}
	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(getActivity());
		BitmapDisplayConfig config = new BitmapDisplayConfig();

		config.setBitmapMaxSize(new BitmapSize(0, 0));
		config.setLoadingDrawable(getActivity().getResources().getDrawable(
				R.drawable.default_online_class_pic));
		config.setLoadFailedDrawable(getActivity().getResources().getDrawable(
				R.drawable.default_online_class_pic)); // 设置图片加载失败的显示方式

		// The same dialog is later handed to the banner adapter and to PlayApi.subscribe.
		loadingDialog = new LoadingDialog(getActivity(), false);

		bitmapUtils.configDefaultDisplayConfig(config);
	}

	/**
	 * Copies only the subscription flag into selectedPlay, and redraws only when the returned flag
	 * differs from the current one.
	 */
	private void updatePlaySubscribeState(PlayBean play) {

		if (play != null && selectedPlay != null
				&& play.isIssubscibe() != selectedPlay.isIssubscibe()) { // 订阅状态不同
			selectedPlay.setIssubscibe(play.isIssubscibe());
			playAdapter.notifyDataSetChanged();
			Log.d(TAG + category, "updatePlaySubscribeState:"
					+ selectedPlay.toString());
		}
	}

	/**
	 * Builds a JSON body with opcode 100001, the token, category, page size and page number, and
	 * sends it as the "data" query parameter of a GET. If put fails, the exception is only printed
	 * and the request is still sent with whatever fields were set. The callback is also given the
	 * page size.
	 */
	public void loadPlays(int size, int page) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("opcode", 100001);

			jsonObject.put("token", MyApp.deviceBrand);
			jsonObject.put("category", category);
			jsonObject.put("pagecount", size);
			jsonObject.put("pagenum", page);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String data = jsonObject.toString();

		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("data", data);
		http.send(HttpRequest.HttpMethod.GET, ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet", params,
				new UePlayListCallback(this, size));
	}

	/**
	 * Opens the search screen with the category and the current rows; toArray passes them as an
	 * Object[] extra.
	 */
	final void openClassifySearch() {
		Intent intent = new Intent(getActivity(),
				PlaysClassifySeachActivity.class);
		intent.putExtra("categoryNum", category);

		intent.putExtra("searchplays", playList.toArray());
		startActivity(intent);
	}

	/**
	 * Builds one dot per play, with the first dot red and the rest white, inside a new row pinned
	 * to the bottom center of the banner. indicatorViews keeps the dots in page order for the page
	 * change listener.
	 */
	private void initIndicators(List<PlayBean> plays) {
		LinearLayout l = new LinearLayout(MyApp.getAppContext());
		RelativeLayout.LayoutParams paramsOuantLlay = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsOuantLlay.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramsOuantLlay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// A banner loaded again replaces the old spot row instead of stacking another.
		if (!indicatorViews.isEmpty()) {
			// The old dot row is found as the parent of the first stored dot.
			bannerLayout.removeView((View) indicatorViews.get(0).getParent());
		}
		bannerLayout.addView(l, paramsOuantLlay);

		LinearLayout.LayoutParams indicate = new LinearLayout.LayoutParams(
				AppUtils.dip2px(3), AppUtils.dip2px(3));
		indicate.setMargins(0, 0, AppUtils.dip2px(6), AppUtils.dip2px(6));

		l.removeAllViews();
		// Old dot references are dropped before the new dots are added, so indicatorViews holds
		// only the current row.
		indicatorViews.clear();
		for (int i = 0; i < plays.size(); i++) {
			// 加入指示器
			View Spot = new View(MyApp.getAppContext());
			if (i == 0) {
				Spot.setBackgroundResource(R.drawable.hot_indecate_point_red);
			} else {
				Spot.setBackgroundResource(R.drawable.hot_indecate_point_white);
			}
			l.addView(Spot, indicate);
			indicatorViews.add(Spot);
		}

		// The listener is set after indicatorViews is filled, so page changes map onto the new
		// dots.
		ViewPager.OnPageChangeListener pl = new UeIndicatorPageChangeListener(this);

		bannerPager.setOnPageChangeListener(pl);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Frees the image memory cache on each stop, so images are loaded again when the fragment
		// returns.
		bitmapUtils.clearMemoryCache();
	}

	private void subscribePlay(int position) {
		// position is the row position taken from the follow button's tag and indexes playList
		// directly, so it must be in range.
		PlayApi.getInstance().subscribe(loadingDialog, playList.get(position),
				new UeSubscribeToggleCallback(this, position));
	}

	/**
	 * Requests the current page and the banners again with the stored pageNum and category.
	 */
	final void loadData() {
		loadPlays(pageCount, pageNum);
		loadBanners(category);
	}

	final void refreshList() {
		if (playAdapter != null) {
			playAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sends opcode 100005 with flag 2 if the play is already subscribed and 1 if not; a subscribed
	 * play gives flag 2. A failed put shows a toast and the request is still sent.
	 */
	protected void requestSubscribe(PlayBean playBean) {
		int flag = playBean.isIssubscibe() ? 2 : 1;
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("opcode", 100005); // 订阅
			jsonObject.put("token", MyApp.deviceBrand);
			jsonObject.put("playlistid", playBean.getPlayid());
			jsonObject.put("flag", flag);

		} catch (JSONException e1) {
			ToastUtil.show("数据解析失败，请退出重试");
			e1.printStackTrace();
		}

		String data = jsonObject.toString();
		Log.d(TAG + category, "url:" + ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet?data="
				+ data);
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(100);
		// A retry count of 0 means a failed subscribe request is not sent again by the library.
		http.configRequestRetryCount(0);
		RequestParams params = new RequestParams();

		params.addQueryStringParameter("data", data);

		http.send(HttpRequest.HttpMethod.GET, ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet", params,
				new PlaySubscribeCallback(this, playBean));
	}

	/**
	 * The type field carries the category passed in. The request always asks for page 1 with 10
	 * entries.
	 */
	public void loadBanners(int type) {
		JSONObject jsonObject = new JSONObject();

		try {

			jsonObject.put("opcode", 100023);

			jsonObject.put("token", MyApp.deviceBrand);
			jsonObject.put("type", type);
			jsonObject.put("pagecount", 10);
			jsonObject.put("pagenum", 1);

		} catch (JSONException e) {
			ToastUtil.show("数据解析失败，请退出重试");
			e.printStackTrace();
		}

		String data = jsonObject.toString();

		System.out.println("分类剧集轮播图Url:" + ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet?data="
				+ data);

		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("data", data);
		http.send(HttpRequest.HttpMethod.GET, ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet", params,
				new BannerCallback(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued messages so none reach the handler after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	private BitmapUtils bitmapUtils;

	private class PauseScrollListener extends PauseOnScrollListener {
		public PauseScrollListener(TaskHandler taskHandler,
				boolean pauseOnScroll, boolean pauseOnFling) {
			super(taskHandler, pauseOnScroll, pauseOnFling);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			super.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
			int lastItem = firstVisibleItem + visibleItemCount;
			if (view.getCount() > 0) {

			}
		}
	}

	/**
	 * One shared instance serves every row's follow button. The row position comes from the view
	 * tag set in bindView.
	 */
	class BoxBoundClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			String boxId = TokenUtil.getSn();
			// When the serial from TokenUtil equals this fixed value, a toast is shown and no
			// subscribe request is made.
			if (boxId.equals("22012344321")) { // 订阅 但未绑定
				ToastUtil.show("您还没有绑定过盒子，暂时无法追剧");
			} else {
				subscribePlay(position);
			}
		}
	}

	/**
	 * Keeps a reference to the list it is given, not a copy. Its positions exclude the ListView
	 * header row.
	 */
	class PlayAdapter extends BaseAdapter {

		private List<PlayBean> plays;
		protected final String tag = PlayAdapter.class.getSimpleName();
		private Context context;
		private LayoutInflater inflater;

		public PlayAdapter(List<PlayBean> plays, Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			setPlays(plays);
		}

		/**
		 * A null list is replaced by an empty one, so getCount never fails on null.
		 */
		public void setPlays(List<PlayBean> plays) {
			if (plays != null)
				this.plays = plays;
			else
				this.plays = new ArrayList<PlayBean>();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return plays.size();
		}

		@Override
		public Object getItem(int i) {
			return plays.get(i);
		}

		@Override
		public long getItemId(int i) {
			// A row's id is simply its position.
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			return bindView(i, convertView);
		}

		private View bindView(int i, View convertView) {
			final PlayBean bean = plays.get(i);

			View view = convertView;
			// Recycled rows are rebound in place; a row is inflated only when there is nothing to
			// reuse.
			if (view == null) {
				view = inflater.inflate(R.layout.item_online_play_new_ue, null);
			}
			ImageView playpic = ViewFinder.find(view, R.id.play_pic_iv);
			TextView classifyTitle = ViewFinder.find(view, R.id.play_name_tv);
			TextView classifyDescrip = ViewFinder.find(view,
					R.id.play_updatecount_tv);
			ImageView isnew_iv = ViewFinder.find(view, R.id.play_new_iv);
			// The field is reassigned on every bind, so after a pass it holds the follow button of
			// the last row bound.
			followImageView = ViewFinder.find(view, R.id.iv_isfollow);
			followImageView.setTag(i);
			if (bean.isIssubscibe()) {// 已经追剧
				followImageView.setBackgroundResource(R.drawable.selector_btn_unsubscribe);
			} else {// 未追剧
				followImageView.setBackgroundResource(R.drawable.selector_btn_subscribe);
			}
			// The shared listener reads the row position back from the tag.
			followImageView.setOnClickListener(boxBoundClickListener);
			// The image loader's default display config shows the placeholder picture while
			// loading and on failure.
			bitmapUtils.display(playpic, bean.getPic());
			classifyTitle.setText(bean.getName());
			classifyDescrip.setText(bean.getUpdateDescription());
			// 复用的条目需要重新设置可见性
			isnew_iv.setVisibility(bean.isNewed() ? View.VISIBLE : View.GONE);
			return view;
		}

	}

}
