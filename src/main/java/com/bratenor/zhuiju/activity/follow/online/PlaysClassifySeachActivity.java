/*
 * Shows a pull-to-refresh list of plays for one category, seeded from a serialized array of plays
 * and a category number carried by the starting intent. A header with three horizontal label
 * strips for type, category and year sits above the list; their select listeners, the refresh
 * listener and the handler are separate classes that receive this activity. Further pages are
 * fetched through PlayApi using the activity's filter fields and merged into the shared plays list
 * by PlayListLoadCallback. The adapter and the click listeners index that same list by row
 * position. Opening a play starts its detail screen for a result, and the returned subscription
 * flag is copied onto the selected play.
 */
package com.bratenor.zhuiju.activity.follow.online;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nineoldandroids.animation.ValueAnimator;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.playinfos.PlayInfosActivity;
import com.bratenor.zhuiju.activity.global.PlayApi;
import com.bratenor.zhuiju.activity.newui.OnlinePlayCallback;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.ViewFinder;
import com.bratenor.zhuiju.customview.FilterLabel;
import com.bratenor.zhuiju.customview.FilterLabelAdapter;
import com.bratenor.zhuiju.customview.HorizontalScrollLabelNew;
import com.bratenor.zhuiju.customview.cropimageview.ImageViewTopCrop;
import com.bratenor.zhuiju.customview.refreshlistview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlaysClassifySeachActivity extends BaseFragmentActivity {

	protected static final String TAG = PlaysClassifySeachActivity.class.getSimpleName();
	/**
	 * onActivityResult acts only on this request code, and only when the result is RESULT_OK.
	 */
	protected static final int PLAY_INFO_REQUEST = 100;

	PlayAdapter adapter;
	/**
	 * The same list object is handed to PlayAdapter, so changing it here and notifying the adapter
	 * redraws the rows. PlayListLoadCallback locks on this list while merging.
	 */
	List<PlayBean> plays;
	/**
	 * Set when a poster is tapped, so the detail screen's result can be applied to that play.
	 */
	private PlayBean selectedPlay;
	private BitmapUtils bitmapUtils;

	private LoadingDialog progressHelper;
	private OnlinePlayCallback navCallback;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ClassifySearchHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_plays_classify_search);

		// initViews must run first, because loadPlaysFromIntent uses titleTv and listView, which
		// initViews assigns.
		initViews();
		loadPlaysFromIntent();

		progressHelper = new LoadingDialog(this, true);
	}


	View headerView;

	@Override
	protected void onNewIntent(Intent i) {
		super.onNewIntent(i);

	}

	private void loadPlaysFromIntent() {
		plays = new ArrayList<PlayBean>();
		// The intent must carry "searchplays" as a serialized array whose elements are all
		// PlayBean, and "categoryNum" as an Integer. A missing array fails at length, and a
		// missing number fails on unboxing.
		Object[] playTemps = (Object[]) getIntent().getSerializableExtra("searchplays");
		for (int i = 0; i < playTemps.length; i++) {
			plays.add((PlayBean) playTemps[i]);
		}
		categoryNum = (Integer) getIntent().getSerializableExtra("categoryNum");
		setTitleForCategory(categoryNum);

		adapter = new PlayAdapter(plays, getApplicationContext());
		listView.setAdapter(adapter);
	}

	private final int MODE_NONE = 0, MODE_INVALID = -1, MODE_FIRST = 1;
	private ImageViewTopCrop topCropImage;

	/**
	 * Only the subscribe flag is copied, and the list is redrawn only when the flag actually
	 * differs. A null result or no selected play leaves everything unchanged.
	 */
	private void updateSubscribeState(PlayBean playTemp) {
		if (playTemp != null) {
			if (selectedPlay != null) {
				if (playTemp.isIssubscibe() != selectedPlay.isIssubscibe()) {
					selectedPlay.setIssubscibe(playTemp.isIssubscibe());
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case PLAY_INFO_REQUEST:
				// The detail screen returns the updated play under the "play" extra.
				PlayBean tempPlay = (PlayBean) data.getSerializableExtra("play");
				updateSubscribeState(tempPlay);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the category numbers listed here set a title; any other number leaves the title text as
	 * the layout defined it.
	 */
	private void setTitleForCategory(final int categoryId) {

		switch (categoryId) {
		case 1:
			titleTv.setText("热门分类");
			break;
		case 2:
			titleTv.setText("美剧分类");
			break;
		case 3:
			titleTv.setText("韩剧分类");
			break;
		case 4:
			titleTv.setText("内地分类");
			break;
		case 5:
			titleTv.setText("综艺分类");
			break;
		case 6:
			titleTv.setText("动漫分类");
			break;
		case 11:
			titleTv.setText("日剧分类");
			break;
		case 12:
			titleTv.setText("港台分类");
			break;
		case 13:
			titleTv.setText("泰剧分类");
			break;
		case 14:
			titleTv.setText("欧洲分类");
			break;
		case 80:
			titleTv.setText("电影分类");
			break;

		default:
			break;
		}
	}

	private TextView titleTv;
	private List<FilterLabel> typeLabels = new ArrayList<FilterLabel>();
	private List<FilterLabel> categoryLabels = new ArrayList<FilterLabel>();
	List<FilterLabel> yearLabels = new ArrayList<FilterLabel>();
	private LinearLayout emptyView;
	private FilterLabelAdapter typeAdapter;
	private FilterLabelAdapter categoryAdapter;
	private FilterLabelAdapter yearAdapter;

	private void initViews() {

		LinearLayout backIv = (LinearLayout) findViewById(R.id.action_back_title_ll);
		ImageButton searchIv = (ImageButton) findViewById(R.id.header_view_search);
		titleTv = (TextView) findViewById(R.id.tv_title_classify_search);

		backIv.setOnClickListener(new ClassifySearchCloseListener(this));

		searchIv.setOnClickListener(new ClassifySearchOpenListener(this));

		bitmapUtils = new BitmapUtils(this);
		BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
		BitmapSize bms = new BitmapSize(0, 0);
		displayConfig.setBitmapMaxSize(bms);
		// The same placeholder is shown while an image loads and when loading fails.
		displayConfig.setLoadingDrawable(getResources().getDrawable(R.drawable.default_play_online));
		displayConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.default_play_online));
		bitmapUtils.configDefaultDisplayConfig(displayConfig);

		bindEmptyView();

		initHeaderView();

		pullLvSearch = (PullToRefreshListView) findViewById(R.id.pull_lv_search);
		listView = pullLvSearch.getRefreshableView();
		listView.setVerticalScrollBarEnabled(false);
		// The header is added before loadPlaysFromIntent sets the adapter, since on older Android
		// versions addHeaderView after setAdapter throws.
		listView.addHeaderView(headerView);

		// Image loading pauses while the list is scrolling or flinging.
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, true, true));

		pullLvSearch.setOnRefreshListener(new ClassifySearchRefreshListener(this));

	}

	private boolean headerVisible = true;
	private float headerHeight;

	/**
	 * Infers the scroll direction from the first visible index. When that index is unchanged, it
	 * compares the first view's on-screen y instead: lastY 300 and now 280 means the content moved
	 * up.
	 */
	class ScrollDirectionListener implements AbsListView.OnScrollListener {

		private int visibleCount;
		private int lastFirstVisible = 0;
		private int lastY = 0;
		private boolean scrollingUp = false;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// With no children there is no view to measure.
			if (listView.getChildCount() <= 0) {
				return;
			}

			boolean up = false;

			View firstView = listView.getChildAt(firstVisibleItem);
			int[] location = new int[2];
			firstView.getLocationOnScreen(location);
			Log.d("onScroll", "firstVisibleItem= " + firstVisibleItem + " , y=" + location[1]);

			if (firstVisibleItem != lastFirstVisible) {
				if (firstVisibleItem > lastFirstVisible) {
					Log.e("--->", "向上滑动");
					up = true;
				} else {
					Log.e("--->", "向下滑动");
				}
				lastFirstVisible = firstVisibleItem;
				lastY = location[1];
			} else {
				if (lastY > location[1]) {
					Log.i("--->", "->向上滑动");
					up = true;
				} else if (lastY < location[1]) {
					Log.i("--->", "->向下滑动");
				}
				lastY = location[1];
			}

			if (scrollingUp != up) {
				onDirectionChanged(scrollingUp);
			}

		}

		private void onDirectionChanged(boolean up) {
		}


	}

	private void hideHeader() {
		headerVisible = false;
		// The cast needs the header's layout params to be RelativeLayout params. The height is
		// saved so showHeader can animate back to it; before any hide it is 0.
		headerHeight = ((RelativeLayout.LayoutParams) headerView.getLayoutParams()).height;
		ValueAnimator va = ValueAnimator.ofFloat(headerHeight, 0f);
		va.addUpdateListener(new HideHeaderUpdateListener(this));
		va.setDuration(1000L).start();
	}

	private void showHeader() {
		headerVisible = true;
		ValueAnimator va = ValueAnimator.ofFloat(0f, headerHeight);
		va.addUpdateListener(new ShowHeaderUpdateListener(this));
		va.setDuration(1000L).start();
	}

	/**
	 * Assumes every row has the first child's height. With first visible position 3, 200 px rows
	 * and a child top of -50, the offset is 50 + 600 = 650; an empty list gives 0.
	 */
	private int computeScrollOffset() {
		int scrollOffset = 0;
		View c = listView.getChildAt(0);
		if (c != null) {
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			int top = c.getTop();
			scrollOffset = -top + firstVisiblePosition * c.getHeight();
		}
		return scrollOffset;
	}

	class SubscribeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// bindView stores the row position in the tag, which is read back here as an index
			// into plays.
			int index = (Integer) v.getTag();

			// When the box serial equals this fixed value, a toast is shown and no request is made.
			if (TokenUtil.getSn().equals("22012344321")) {
				ToastUtil.show("您还没有绑定过盒子，暂时无法追剧");
			} else {
				requestPlayInfo(index);
			}
		}

	}

	class PlayClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The position tag indexes the activity's plays list, which is the same list the
			// adapter shows.
			int index = (Integer) v.getTag();
			Intent i = new Intent(getApplicationContext(), PlayInfosActivity.class);
			PlayBean play = plays.get(index);
			i.putExtra("play", play);
			i.putExtra("playType", "online");
			startActivityForResult(i, PLAY_INFO_REQUEST);
			// Remembered so onActivityResult can apply the returned subscription state to this
			// play.
			selectedPlay = play;
		}

	}

	/**
	 * Holds its own reference to the list it is given, so changes to that list show up but a new
	 * list assigned to the activity's field would not.
	 */
	class PlayAdapter extends BaseAdapter {

		final String tag = PlayAdapter.class.getSimpleName();

		private LayoutInflater inflater;

		private List<PlayBean> plays;

		private PlayClickListener playClickListener;

		private SubscribeClickListener subscribeListener;

		private Context context;

		public PlayAdapter(List<PlayBean> plays, Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			setPlays(plays);

			subscribeListener = new SubscribeClickListener();
			playClickListener = new PlayClickListener();
		}

		/**
		 * A null list becomes an empty one, so getCount always has a list to size.
		 */
		public void setPlays(List<PlayBean> plays) {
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
			// Ids are plain positions, so they are not stable across refreshes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return bindView(position, convertView);
		}

		private View bindView(int position, View convertView) {
			PlayBean play = plays.get(position);

			// A recycled view may belong to another row, so its tags, listeners, visibility and
			// background are all set again below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_online_play_new_ue_for_search, null);
			}

			ImageView playPic = ViewFinder.find(convertView, R.id.play_pic_iv);
			TextView playName = ViewFinder.find(convertView, R.id.play_name_tv);
			TextView playUpdateCount = ViewFinder.find(convertView, R.id.play_updatecount_tv);
			ImageView isPlayNew = ViewFinder.find(convertView, R.id.play_new_iv);
			ImageView subscribeBtn = ViewFinder.find(convertView, R.id.subscribe_ib);

			bitmapUtils.display(playPic, play.getPic());
			playName.setText(play.getName());
			playUpdateCount.setText(play.getUpdateDescription());
			if (play.isNewed() == false) {
				isPlayNew.setVisibility(View.GONE);
			} else {
				isPlayNew.setVisibility(View.VISIBLE);
			}
			subscribeBtn.setTag(position);
			subscribeBtn.setOnClickListener(subscribeListener);
			// A subscribed play gets the unsubscribe background, and an unsubscribed one gets the
			// subscribe background.
			if (play.issubscibe()) {
				subscribeBtn.setBackgroundResource(R.drawable.selector_btn_unsubscribe);
			} else {
				subscribeBtn.setBackgroundResource(R.drawable.selector_btn_subscribe);
			}


			playPic.setTag(position);
			playPic.setOnClickListener(playClickListener);

			return convertView;
		}

	}

	private void bindEmptyView() {
		emptyView = (LinearLayout) findViewById(R.id.empty_drama);
	}

	private void initHeaderView() {
		initFilterData();
		LayoutInflater inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.gridview_search_header, null);
		HorizontalScrollLabelNew labelType = (HorizontalScrollLabelNew) headerView.findViewById(R.id.label_type);
		HorizontalScrollLabelNew labelCategory = (HorizontalScrollLabelNew) headerView.findViewById(R.id.label_category);
		HorizontalScrollLabelNew labelYear = (HorizontalScrollLabelNew) headerView.findViewById(R.id.label_year);
		labelType.setAdapter(typeAdapter);
		labelType.setSelectListener(new LabelTypeSelectListener(this));
		labelCategory.setAdapter(categoryAdapter);
		labelCategory.setSelectListener(new LabelCategorySelectListener(this));
		labelYear.setAdapter(yearAdapter);
		labelYear.setSelectListener(new LabelYearSelectListener(this));

	}

	private void initFilterData() {
		// Type and category labels pass their index and 0 to FilterLabel; year labels pass the
		// index for both.
		String[] typeNames = { "推荐", "热搜", "最新" };
		String[] categoryNames = { "全部", "偶像", "言情", "都市", "喜剧", "家庭", "悬疑", "武侠", "古装", "历史", "军旅", "谍战", "刑侦",
				"宫廷" };
		for (int i = 0; i < typeNames.length; i++) {
			FilterLabel label = new FilterLabel(i, 0, typeNames[i]);
			typeLabels.add(label);
		}
		for (int i = 0; i < categoryNames.length; i++) {
			FilterLabel label = new FilterLabel(i, 0, categoryNames[i]);
			categoryLabels.add(label);
		}
		initYearLabels();
		typeAdapter = new FilterLabelAdapter(getApplicationContext(), typeLabels);
		categoryAdapter = new FilterLabelAdapter(getApplicationContext(), categoryLabels);
		yearAdapter = new FilterLabelAdapter(getApplicationContext(), yearLabels);
	}
	
	// "all", then every year from the current one back to 2007, then "other"
	 private void initYearLabels(){
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int startYear = 2007;
		// With the current year three years past 2007, yearNum is 4 and yearCount is 6: slot 0
		// holds "all", slots 1–4 hold the current year down to 2007, and slot 5 holds "other".
		int yearNum = currentYear - startYear + 1;
		int addCount = 2;
		int yearCount = yearNum + addCount;
		String[] years = new String[yearCount];
		years[0] = "全部";
		// The loop stops at startYear and before the last slot, which is kept for "other".
		for (int i = 1; currentYear >= startYear && i < yearCount - 1; i++) {
			years[i] = "" + currentYear--;
		}
		years[yearCount - 1] = "其他";
		for (int i = 0; i < yearCount; i++) {
			yearLabels.add(new FilterLabel(i, i, years[i]));
		}
	}

	PullToRefreshListView pullLvSearch;
	ListView listView;

	/**
	 * Rows per request. PlayListLoadCallback also uses it to compute the scroll target.
	 */
	int pageSize = 20;
	/**
	 * filterType, categoryNum, sortType and keyword are sent with every page request; categoryNum
	 * comes from the intent.
	 */
	int filterType = 1, categoryNum;
	int sortType = 0;
	String keyword = "";
	/**
	 * Highest page merged so far. A first request resets it to 1 before the response arrives, and
	 * the callback raises it after each non-empty append.
	 */
	int lastPage = 1;

	private int baseIndex = 0;



	/**
	 * With isFirst false and lastPage 2, page 3 is requested, and the callback sets lastPage to 3
	 * only if plays come back.
	 */
	void requestPlays(boolean isFirst) {
		int page;
		if (isFirst) {
			page = 1;
			lastPage = 1;
		} else {
			page = lastPage + 1;
		}
		PlayApi.getInstance().requestPlays(categoryNum, filterType, sortType, keyword, page, pageSize, new PlayListLoadCallback(this, isFirst));
	}


	private void requestPlayInfo(final int position) {
		// The callback receives the row position so it can locate the play in the list once the
		// request completes.
		PlayApi.getInstance().subscribe(progressHelper, plays.get(position), new ClassifySearchSubscribeCallback(this, position));
	}

	final void refreshAdapter() {
		// The null check covers calls made before loadPlaysFromIntent has created the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}


}
