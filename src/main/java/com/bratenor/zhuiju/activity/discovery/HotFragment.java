/*
 * Shows a pull-to-refresh list of videos for one channel. On activity creation it injects its
 * views and wires the list to a VideoListAdapter over videoEntries, with refresh and scroll
 * listeners. It then resets the adapter and starts an HTTP GET whose reply goes to LoadCallback.
 * While resumed it listens for a stop-video broadcast on the application context. onPause resets
 * the adapter and unregisters that receiver.
 */
package com.bratenor.zhuiju.activity.discovery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.commonutil.LogUtil;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.customview.pulltorefreshlistview.PullToRefreshListView;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class HotFragment extends BaseFragment {
	protected static final String TAG = null;
	@ViewInject(R.id.discovery_listview)
	PullToRefreshListView refreshListView;
	/**
	 * Static, so these three views are shared by every HotFragment instance rather than held per
	 * page.
	 */
	static FrameLayout frameLayout;
	static VideoView videoView;
	static ProgressBar progressBar;
	/**
	 * Bound to the context given to newInstance; held by this instance only, so it goes with the
	 * fragment.
	 */
	private VideoView previewVideoView;
	/** 可刷新的ListView */
	private ListView listView;
	private String channelName;
	/** 标签信息列表 */
	private ArrayList<HashMap<String, Object>> channelItems;
	/** ListView的适配器 */
	VideoListAdapter adapter;
	ArrayList<VideoEntry> videoEntries = new ArrayList<VideoEntry>();
	private Context context;
	/**
	 * Fixed request URL built on ServerSettings.VIDEO_URL; loadData sends to it unchanged and adds
	 * only device parameters.
	 */
	private String apiUrl = ServerSettings.VIDEO_URL + "/v4/album/video_stream/1000000152034.json?vid=0&site=0&page_size=10&api_key=YOUR_API_KEY&plat=3&partner=1&sver=4.3.2&poid=1&qq-pf-to=pcqq.group";
	/** 日志的TAG */
	private String logTag = "SearchHotFragment";
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
	 */
	Handler handler = new Handler();

	private void setContext(Context ctx) {
		context = ctx;
	}

	public static HotFragment newInstance(Context context,
			String channelName, ArrayList<HashMap<String, Object>> channelItems) {
		HotFragment fragment = new HotFragment();
		fragment.setContext(context);
		fragment.channelName = channelName;
		fragment.channelItems = channelItems;
		fragment.previewVideoView = new VideoView(context);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saved) {
		return inflater.inflate(R.layout.discovery_listview, null);
	}

	@Override
	public void onActivityCreated(Bundle saved) {
		super.onActivityCreated(saved);
		ViewUtils.inject(this, getView());
		initList();
		// Clears the adapter's state before the first request goes out.
		adapter.reset();
		loadData(false);
	}

	/**
	 * 初始化ListView
	 */
	private void initList() {
		listView = refreshListView.getRefreshableView();
		adapter = new VideoListAdapter(getActivity(), videoEntries);
		listView.setAdapter(adapter);
		// Shows the refreshing indicator at once, covering the initial loadData started right
		// after initList returns.
		refreshListView.setRefreshing(true);
		refreshListView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnScrollListener(new ScrollListener(this));
	}

	/**
	 * Registered in onResume and unregistered in onPause, so it receives broadcasts only while the
	 * fragment is resumed.
	 */
	private BroadcastReceiver stopVideoReceiver = new StopVideoReceiver(this);

	private void registerStopReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.wxbrouter.stopvideo");
		// Registered on the application context, so unregistering must use that same context, as
		// onPause does.
		getActivity().getApplicationContext().registerReceiver(
				stopVideoReceiver, filter);
	}

	private boolean shouldLoadMore(int y) {
		LogUtil.d("-----", "Y:" + y);
		// Only offsets above 20 count: y = 21 returns true, y = 20 returns false.
		return y > 20;
	}

	/**
	 * 加载数据
	 */
	void loadData(boolean isDebug) {
		HttpUtils http = new HttpUtils();
		RequestParams request = new RequestParams();
		DeviceParamsHelper.addDeviceParams(MyApp.getAppContext(), request);
		// HttpUtils sends the request asynchronously, and the reply is handled by LoadCallback,
		// which holds this fragment.
		http.send(HttpRequest.HttpMethod.GET, apiUrl, request, new LoadCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		registerStopReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		adapter.reset();
		if (stopVideoReceiver != null && getActivity() != null) {
			try {
				getActivity().getApplicationContext().unregisterReceiver(
						stopVideoReceiver);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(logTag, e.toString());
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
