/*
 * Hosts two swipeable pages of app lists, one for updates and one for popular apps, and loads
 * their data off the main thread. Field setup in onCreate comes first, then onCreateView and
 * setupTabs build both pages and their adapters, then the shared AppsHandler drives loading and
 * refreshing. The handler, the loader, the broadcast receiver and the listener classes all reach
 * back into this fragment's package-private fields. Because of that, those fields must be assigned
 * before any message or callback arrives. The selected tab lives in the static currentTab, which
 * onResume and TabPageChangeListener use to style the tab titles and indicators.
 */
package com.bratenor.zhuiju.activity.apps;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.bean.AppInfoEntity;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.AppConstants;
import com.bratenor.zhuiju.commonutil.AppInfoLoader;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.dbutil.dao.AppInfoDao;
import com.bratenor.zhuiju.service.DownloadController;
import com.bratenor.zhuiju.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class AppsFragment extends BaseFragment implements View.OnClickListener {

	public static final int MSG_UPDATE = 0;
	public static final int MSG_INSTALL = 1;
	public static final int MSG_RESERVED_2 = 2;
	public static final int MSG_RESERVED_3 = 3;
	public static final int MSG_LOAD_LIST = 4;
	public static final int MSG_HIDE_PROGRESS = 5;
	private static final String EMPTY_TEXT = "";
	static final String TAG = AppsFragment.class.getSimpleName();
	/**
	 * Static, so every instance shares it and a newly created fragment reopens the page last
	 * selected in this process; 0 is the update page and 1 the hot page.
	 */
	static int currentTab = 0;
	ProgressBar loadingBar;
	private View rootView;
	private LayoutInflater inflater;
	LinearLayout downloadAllLayout;
	ViewPager viewPager;
	List<TextView> tabTitles;
	AppInfoLoader loader;
	List<ImageView> tabIndicators;

	private DownloadController downloader;

	Context context;
	AppInfoDao appDao;
	AppUpdateAdapter updateAdapter;
	AppListAdapter hotAdapter;

	private UpdateReceiver receiver;
	boolean useLocalServer;
	/**
	 * Index 0 is the unselected indicator image and index 1 the selected one, as used by onResume
	 * and TabPageChangeListener.
	 */
	int[] tabIconIds = new int[] { R.drawable.title_fource_no,
			R.drawable.title_fource_yes };
	/**
	 * Set by MSG_UPDATE in AppsHandler as each list arrives, and reset once both have arrived.
	 */
	boolean updateLoaded = false;
	boolean hotLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hosting activity, later passed to installApk when the handler gets MSG_INSTALL.
		context = getActivity();
		useLocalServer = AppUtils.isLocalServer(context);
		appDao = new AppInfoDao(context);
		// The handler is already non-null here, because field initializers run when the fragment
		// is constructed, before onCreate.
		loader = new AppInfoLoader(handler, appDao, getActivity());
		// Loads the database on its own thread so the main thread is not blocked.
		new Thread(new DbLoadRunnable(this)).start();
		receiver = new UpdateReceiver();
		// Registered on the application context, so onDestroy must unregister it from that same
		// context.
		IntentFilter intentFilter = new IntentFilter("appnoty");
		getActivity().getApplicationContext().registerReceiver(receiver,
				intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		rootView = inflater.inflate(R.layout.fragment_apps, null);
		this.inflater = inflater;

		loadingBar = (ProgressBar) rootView.findViewById(R.id.load_progressbar);

		// This only queues the message; it runs after onCreateView returns, when loadingBar is
		// already assigned.
		handler.sendEmptyMessage(MSG_LOAD_LIST);
		// Fetched before setupTabs because both adapters receive it in their constructors.
		downloader = DownloadService.getController(context);
		// Relies on rootView and this.inflater, both assigned above.
		setupTabs();
		if (!AppUtils.isDeviceConnected(getActivity())) {
			ToastUtil.show(String.format(
					getResources().getString(R.string.error_wxb_not_connect),
					MyApp.appName));
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ImageView backImg = (ImageView) getActivity().findViewById(
				R.id.img_header_view_back_key);
		backImg.setVisibility(View.GONE);
		ImageView searchImg = (ImageView) getActivity().findViewById(
				R.id.header_view_update_bt_fragmenthead);
		TextView titleText = (TextView) getActivity().findViewById(R.id.tv_titlename_fragmenthead);
		titleText.setText("应用");
		searchImg.setOnClickListener(this);
		searchImg.setBackgroundResource(R.drawable.selector_btn_add_app);

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		// Repeats the styling in TabPageChangeListener, because setupTabs restores the page before
		// that listener is attached.
		if (currentTab == 0) {
			tabIndicators.get(0).setImageResource(tabIconIds[1]);
			tabIndicators.get(1).setImageResource(tabIconIds[0]);
			tabTitles.get(0).setTextColor(0xff0080ff);
			tabTitles.get(1).setTextColor(Color.GRAY);
		} else {
			tabIndicators.get(1).setImageResource(tabIconIds[1]);
			tabIndicators.get(0).setImageResource(tabIconIds[0]);
			tabTitles.get(1).setTextColor(0xff0080ff);
			tabTitles.get(0).setTextColor(Color.GRAY);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null)
			getActivity().getApplicationContext().unregisterReceiver(receiver);
	}

	class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			updateAdapter.refresh();
			hotAdapter.refresh();
		}

	}

	private void setupTabs() {
		TextView updateTitle = (TextView) rootView
				.findViewById(R.id.tv_app_update);
		ImageView updateIndicator = (ImageView) rootView
				.findViewById(R.id.iv_app_update);
		TextView hotTitle = (TextView) rootView.findViewById(R.id.tv_app_hot);
		ImageView hotIndicator = (ImageView) rootView
				.findViewById(R.id.iv_app_hot);
		updateTitle.setOnClickListener(new UpdateTabClickListener(this));
		hotTitle.setOnClickListener(new HotTabClickListener(this));
		tabTitles = new ArrayList<TextView>();
		tabTitles.add(updateTitle);
		tabTitles.add(hotTitle);
		tabIndicators = new ArrayList<ImageView>();
		tabIndicators.add(updateIndicator);
		tabIndicators.add(hotIndicator);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_apps);
		View updateView = inflater.inflate(R.layout.fragment_appviewpager, null);
		downloadAllLayout = (LinearLayout) updateView
				.findViewById(R.id.download_all_ll);
		ImageButton downloadAllBtn = (ImageButton) updateView
				.findViewById(R.id.imageButtonallupdate);
		// Hidden at first; ListScrollListener shows it only after the update list stops scrolling.
		downloadAllLayout.setVisibility(View.GONE);
		ListView updateList = (ListView) updateView
				.findViewById(R.id.listViewappviewPager);
		updateList.setDividerHeight(0);
		updateList.addFooterView(inflater.inflate(R.layout.listview_footer_90,
				null));
		View updateEmptyTip = updateView.findViewById(R.id.apps_empty_ll);
		TextView updateEmptyText = (TextView) updateEmptyTip
				.findViewById(R.id.no_app_tv);
		updateEmptyText.setText("所有软件已为最新版");
		updateList.setEmptyView(updateEmptyTip);
		updateAdapter = new AppUpdateAdapter(getActivity(), downloader,
				handler, downloadAllLayout, useLocalServer);
		updateList.setAdapter(updateAdapter);
		updateList.setOnScrollListener(new ListScrollListener(this));
		downloadAllBtn.setOnClickListener(new UpdateAllClickListener(this));

		View hotView = inflater.inflate(R.layout.fragment_appviewpager, null);
		LinearLayout hotDownloadAllLayout = (LinearLayout) hotView
				.findViewById(R.id.download_all_ll);
		// The hot page's bar has no scroll listener, so it stays hidden.
		hotDownloadAllLayout.setVisibility(View.GONE);
		ListView hotList = (ListView) hotView
				.findViewById(R.id.listViewappviewPager);
		hotList.setDividerHeight(0);
		hotList.addFooterView(inflater.inflate(R.layout.listview_footer_60,
				null));
		View hotEmptyTip = hotView.findViewById(R.id.apps_empty_ll);
		TextView hotEmptyText = (TextView) hotEmptyTip
				.findViewById(R.id.no_app_tv);
		hotEmptyText.setText("暂无热门软件");
		hotList.setEmptyView(hotEmptyTip);

		hotAdapter = new AppListAdapter(getActivity(), downloader, handler,
				useLocalServer);
		hotList.setAdapter(hotAdapter);
		List<View> views = new ArrayList<View>();
		views.add(updateView);
		views.add(hotView);
		TabPagerAdapter adapter = new TabPagerAdapter(views);
		viewPager.setAdapter(adapter);
		// Called before the page listener is set, so restoring currentTab does not trigger
		// onPageSelected.
		viewPager.setCurrentItem(currentTab);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	public void installApk(AppInfoEntity entity, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work when the given context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The file name is the package name plus ".apk" in APK_DIR; a package "a.b" gives APK_DIR
		// + "a.b.apk".
		intent.setDataAndType(
				Uri.fromFile(new File(AppConstants.APK_DIR
						+ entity.getPkgString() + ".apk")),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private Handler handler = new AppsHandler(this);

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.header_view_update_bt_fragmenthead:
			Intent intent = new Intent(getActivity(),
					BaiDuAppSerchActivity.class);
			ActivityLauncher.start(getActivity(), intent);
			break;
		}
	}

	/**
	 * For each stored entity, scans every installed package and attaches the icon of the one with
	 * the same package name; entities with no match keep their current drawable.
	 */
	private List<AppInfoEntity> attachInstalledIcons(Context context) {
		List<AppInfoEntity> listApps = appDao.findAll();
		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);
		for (AppInfoEntity entity : listApps) {
			String pkgString = entity.getPkgString();
			for (PackageInfo pack : packages) {
				// A null package string from an entity would throw here.
				if (pkgString.equals(pack.packageName)) {
					entity.setDrawable(pack.applicationInfo
							.loadIcon(context.getPackageManager()));
				}
			}
		}
		Log.d(TAG, listApps.size() + "  ");
		return listApps;
	}

	/**
	 * Serves a fixed list of pre-inflated views; each page's view doubles as its key object.
	 */
	class TabPagerAdapter extends PagerAdapter {
		private final String tag = TabPagerAdapter.class.getSimpleName();
		private List<View> pages;

		public TabPagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the view itself.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.d(tag, "destroyItem " + position);
			// The page view is only detached, so it can be added again on a later instantiateItem.
			container.removeView(pages.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			// The default keeps every page at its position, since the page list never changes.
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.d(tag, "instantiateItem:" + position);
			container.addView(pages.get(position));
			return pages.get(position);
		}
	}

}
