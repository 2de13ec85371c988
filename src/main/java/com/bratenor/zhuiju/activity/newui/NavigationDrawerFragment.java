/*
 * Runs the navigation drawer's menu and its device-connection panel, and passes menu choices to
 * the host activity. onAttach casts the activity to NavigationDrawerCallbacks. onActivityCreated
 * injects the views, switches Wi-Fi on, builds the status checkers and calls initState.
 * updateDeviceState drives setControlsEnabled, which on a connected device starts the internet
 * check and the network-status query. Their results come back as messages to FragmentHandler,
 * which updates the internet row and the guest switch. The host must call setUp to bind the
 * DrawerLayout before the drawer can be opened or closed.
 */
package com.bratenor.zhuiju.activity.newui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.activity.initialize.WifiConnectActivity;
import com.bratenor.zhuiju.activity.mine.internet.InternetStatusChecker;
import com.bratenor.zhuiju.activity.mine.share2.bean.NetWorkInfo;
import com.bratenor.zhuiju.activity.mine.share2.util.NetworkStatusMonitor;
import com.bratenor.zhuiju.bean.WifiBean;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.bratenor.zhuiju.commonutil.WifiFunction;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "state_selected_position";

	/**
	 * Tracks whether the user has already seen the drawer; until then it is
	 * opened on launch.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "pref_user_learned_drawer";

	/**
	 * Read from the default shared preferences in onCreate, defaulting to false; setUp opens the
	 * drawer on its own only while this is false and no saved state was restored.
	 */
	private boolean userLearnedDrawer;

	// 设备状态已连接
	private static final int STATE_CONNECTED = 1;

	// 设备状态未连接
	private static final int STATE_NOT_CONNECTED = 0;

	// 设备状态获取失败
	private static final int STATE_FAILED = 2;
	
	public static final int REQUEST_CODE_WIFI_CONNECT = 10;
	
	public static final int REQUEST_CODE_WIFI_SETTINGS = 11;

	public static final String TAG = NavigationDrawerFragment.class
			.getSimpleName();

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	NavigationDrawerCallbacks callbacks;

	/**
	 * The DrawerLayout containing this fragment's UI.
	 */
	private DrawerLayout drawerLayout;
	/**
	 * The fragment's view, found in the activity by id in setUp; the DrawerLayout open, close and
	 * isDrawerOpen calls all use it as their target.
	 */
	private View drawerView;

	@ViewInject(R.id.nv_item_bottom_des_tv)
	TextView itemBottomDesText;
	
	/**
	 * Started only from setControlsEnabled(true), where it is given handler; its result reaches
	 * the UI as a message to FragmentHandler.
	 */
	private InternetStatusChecker internetChecker;
	
	NetworkStatusMonitor networkMonitor;
	
	/**
	 * Set only by FragmentHandler and copied into guestSwitch by refreshGuestSwitch.
	 */
	private boolean internetOn;
	
	/**
	 * True only when onCreate receives a saved Bundle, so a recreated fragment does not open the
	 * drawer again in setUp.
	 */
	private boolean stateRestored;
	
	/**
	 * FragmentHandler fills this in just before it calls updateInternetStatus, which shows it.
	 */
	private String connectionStatusText;
	
	/**
	 * Raw status from NetWorkInfo; only a case-insensitive "ON" sets internetOn to true.
	 */
	private String networkStatus;
	
	/**
	 * Loaded on the first disconnected update and reused after that; it is cleared in onPause and
	 * whenever the device shows as connected.
	 */
	Animation rotateAnimation;
	
	private WifiFunction wifiFunction;
	
	private ExecutorService executor;
	
	/**
	 * The host activity implements this; onAttach throws if it does not.
	 */
	public interface NavigationDrawerCallbacks {
		
		// 当前模块选中时的回调
		void onPositionSelected(int position);
		// 网络打开或者关闭时的回调
		void setWifiEnabled(boolean enabled);
		
		void onInternetClicked();
		
		void onGuestClicked();
		
		void onMoreScreenClicked();
		
		void onMoreClicked();
		
		void onAboutClicked();
		
		void onHelpClicked();
		
		void onDeviceClicked();
	}

	/**
	 * Written to the saved-state Bundle and read back in onCreate, so it survives recreation.
	 */
	private int selectedPosition = 0;

	
	/** -------------------------Views------------------------- */

	@ViewInject(R.id.device_state_rl)
	RelativeLayout deviceStateLayout;
	
	// 设备Ico
	@ViewInject(R.id.nv_device_iv)
	ImageView deviceIcon;
	// 设备标题
	@ViewInject(R.id.nv_device_title_tv)
	TextView deviceTitle;
	// 设备SSID
	@ViewInject(R.id.nv_device_ssid_tv)
	TextView deviceSsid;
	// 设备状态描述
	@ViewInject(R.id.nv_device_state_des_tv)
	TextView deviceStateDesc;
	// 设备状态Icon
	@ViewInject(R.id.nv_device_state_iv)
	ImageView deviceStateIcon;
	@ViewInject(R.id.nv_item_internet_ll)
	RelativeLayout internetLayout;
	@ViewInject(R.id.nv_internet_iv)
	Button internetButton;
	@ViewInject(R.id.nv_item_internet_tv)
	TextView internetTitle;
	// 连接状态
	@ViewInject(R.id.nv_item_internet_status_tv)
	TextView internetStatus;
	///外链进度条
	@ViewInject(R.id.nv_item_internet_progress)
	ProgressBar internetProgress;
	
	@ViewInject(R.id.nv_item_guest_ll)
	RelativeLayout guestLayout;
	@ViewInject(R.id.nv_guest_iv)
	Button guestButton;
	@ViewInject(R.id.nv_item_guest_tv)
	TextView guestTitle;
	@ViewInject(R.id.nv_item_guest_ss)
	CheckBox guestSwitch;

	@ViewInject(R.id.nv_item_more_screen_ll)
	RelativeLayout moreScreenLayout;
	@ViewInject(R.id.nv_item_more_screen_tv)
	TextView moreScreenTitle;
	@ViewInject(R.id.nv_more_screen_iv)
	Button moreScreenButton;
	@ViewInject(R.id.nv_item_more_ll)
	RelativeLayout moreLayout;
	@ViewInject(R.id.nv_item_more_tv)
	TextView moreTitle;
	@ViewInject(R.id.nv_more_iv)
	Button moreButton;

	@ViewInject(R.id.nv_item_about_ll)
	RelativeLayout aboutLayout;

	@ViewInject(R.id.nv_item_help_ll)
	RelativeLayout helpLayout;
	
	/**
	 * Made by a field initializer, so the Handler binds to the looper of the thread that builds
	 * the fragment; both checkers and networkMonitor post their results here.
	 */
	FragmentHandler handler = new FragmentHandler(this);
	
	/**
	 * The handler is static and holds only a WeakReference, so a pending message does not keep a
	 * destroyed fragment in memory.
	 */
	static class FragmentHandler extends Handler {
		
		WeakReference<NavigationDrawerFragment> fragmentRef;
		
		public FragmentHandler(NavigationDrawerFragment fragment) {
			fragmentRef = new WeakReference<NavigationDrawerFragment>(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			NavigationDrawerFragment fragment = fragmentRef.get();
			// A result for a collected or removed fragment is dropped.
			if (fragment == null || !fragment.isAdded()) {
				return;
			}
			// Code 3 carries a NetWorkInfo and code 4 clears internetOn; both re-enable the guest
			// switch. Codes 7 and 8 disable it and query again. Codes 1001 to 1003 set the
			// internet row's text and colour.
			switch(msg.what) {
				///网络检测返回结果
				case 3:
					NetWorkInfo networkInfo = (NetWorkInfo)msg.obj;
					///更新网络状态
					fragment.networkStatus = networkInfo.getmNetWorkStatus();
					// Calling equalsIgnoreCase on the literal means a null status gives false
					// instead of throwing.
					fragment.internetOn = "ON".equalsIgnoreCase(fragment.networkStatus);
					fragment.refreshGuestSwitch();
					break;
				case 4:
					fragment.internetOn = false;
					fragment.refreshGuestSwitch();
					break;
				case 7:
				case 8:
					// The switch stays disabled until the requery's answer arrives as code 3 or 4,
					// whose refreshGuestSwitch enables it again.
					fragment.guestSwitch.setEnabled(false);
					// 重新查询网络状态
					fragment.networkMonitor.queryNetworkStatus(fragment.handler);
					break;
					
				case 1001:
					fragment.connectionStatusText = ((WifiBean)msg.obj).getSsid();
					fragment.updateInternetStatus(STATE_CONNECTED);
					break;
				case 1002:
					fragment.connectionStatusText = "未连接";
					fragment.updateInternetStatus(STATE_NOT_CONNECTED);
					break;
				case 1003:
					fragment.connectionStatusText = "获取失败";
					fragment.updateInternetStatus(STATE_FAILED);
					break;
			}
		}
	}
	
	/**
	 * Replaces the progress bar with the status text and styles it by state. For example,
	 * STATE_NOT_CONNECTED gives the follow_yes_n colour and a red dot on the left. An unknown
	 * state only updates the text.
	 */
	private void updateInternetStatus(int state){
		internetProgress.setVisibility(View.INVISIBLE);
		internetStatus.setVisibility(View.VISIBLE);
		//任务执行完 更新内容
		internetStatus.setText(connectionStatusText);
		switch (state) {
		case STATE_CONNECTED:
			internetStatus.setTextColor(getResources().getColor(
					R.color.nv_item_state_color));
			internetStatus.setCompoundDrawables(null, null, null, null);
			break;
		case STATE_NOT_CONNECTED:
			internetStatus.setTextColor(getResources().getColor(
					R.color.follow_yes_n));
			Drawable redPoint = getResources().getDrawable(
					R.drawable.little_red_point);
			// setCompoundDrawables draws with the drawable's existing bounds, so without a 10x10
			// box the dot would not appear.
			redPoint.setBounds(0, 0, 10, 10);
			internetStatus.setCompoundDrawables(redPoint, null, null, null);

			break;
		case STATE_FAILED:
			internetStatus.setTextColor(getResources().getColor(
					R.color.follow_yes_n));
			internetStatus.setCompoundDrawables(null, null, null, null);
			break;
		}
	
	}
	
	/**
	 * Pairs with each setEnabled(false) made before a status query, so the user can only toggle
	 * once a result is known.
	 */
	private void refreshGuestSwitch() {
		//更新guest开关状态
		guestSwitch.setChecked(internetOn);
		guestSwitch.setEnabled(true);
	}

	public NavigationDrawerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//是否首次进入导航
		userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(
				getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);
		// Select either the default item (0) or the last selected item.
		if(savedInstanceState != null) {
			// getInt returns 0 if the key is missing, which matches the default selection.
			selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			stateRestored = true;
		}
		
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_navigation_drawer_new_ue,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run first: every @ViewInject field is null until this call, and initState below
		// uses them.
		ViewUtils.inject(this, getView());
		wifiFunction = WifiFunction.getInstance();
		wifiFunction.openWifi();
		executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		networkMonitor = new NetworkStatusMonitor();
		// Both checkers must exist before initState, because updateDeviceState(true) leads to
		// setControlsEnabled, which calls them at once.
		internetChecker = new InternetStatusChecker();
		initState();
		setupListeners();
	}

	private void setupListeners() {
		guestSwitch.setOnClickListener(new NavigationGuestToggleListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume follows onActivityCreated, so on first display the device state is applied
		// twice and the status queries run again. On later resumes it picks up connection changes
		// made elsewhere.
		updateDeviceState(isWifiConnected());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the disconnected spinner while paused; onResume starts it again if the device is
		// still disconnected.
		deviceStateIcon.clearAnimation();
	}
	
	private void initState() {
		//设置设备状态
		updateDeviceState(isWifiConnected());
		//关闭网络
		callbacks.setWifiEnabled(false);
	}

	/**
	 * Enabling restores the title colours and starts both status queries. Disabling greys the
	 * titles and shows the not-connected text in the internet row, with no query.
	 */
	private void setControlsEnabled(boolean enabled) {
		internetLayout.setEnabled(enabled);
		guestLayout.setEnabled(enabled);
		moreScreenLayout.setEnabled(enabled);
		moreLayout.setEnabled(enabled);
		internetButton.setEnabled(enabled);
		guestButton.setEnabled(enabled);
		moreScreenButton.setEnabled(enabled);
		moreButton.setEnabled(enabled);
		guestSwitch.setEnabled(enabled);
		if (enabled) {
			///第一次查询执行时
			if(internetStatus.getText().equals("") || internetStatus.getText().equals("未连接") || internetStatus.getText().equals("获取失败")){
				internetProgress.setVisibility(View.VISIBLE);
				internetStatus.setVisibility(View.INVISIBLE);
			} else {
				internetProgress.setVisibility(View.INVISIBLE);
				internetStatus.setVisibility(View.VISIBLE);
			}
			
			internetTitle.setTextColor(getResources().getColor(
					R.color.nv_item_text_color));
			guestTitle.setTextColor(getResources().getColor(
					R.color.nv_item_text_color));
			moreScreenTitle.setTextColor(getResources().getColor(
					R.color.nv_item_text_color));
			moreTitle.setTextColor(getResources().getColor(
					R.color.nv_item_text_color));
			
			//开始查询外网状态
			internetChecker.checkInternetStatus(handler);
			
			//开始查询网络状态
			guestSwitch.setEnabled(false);
			networkMonitor.queryNetworkStatus(handler);
			
		} else {
			internetTitle.setTextColor(getResources().getColor(
					R.color.follow_yes_n));
			guestTitle.setTextColor(getResources().getColor(
					R.color.follow_yes_n));
			moreScreenTitle.setTextColor(getResources().getColor(
					R.color.follow_yes_n));
			moreTitle.setTextColor(getResources().getColor(
					R.color.follow_yes_n));
			
			internetProgress.setVisibility(View.INVISIBLE);
			internetStatus.setVisibility(View.VISIBLE);
			internetStatus.setTextColor(getResources().getColor(
					R.color.follow_yes_n));
			internetStatus.setText(R.string.not_connect_to_device);
		}
	}

	/**
	 * Also installs a new DeviceStateClickListener on every call, so a click on the device row
	 * acts on the state from the most recent update.
	 */
	final void updateDeviceState(boolean deviceConnected) {
		//设置菜单是否可点击
		setControlsEnabled(deviceConnected);
		///连接状态时
		if(deviceConnected) {
			deviceStateIcon
					.setBackgroundResource(R.drawable.nv_device_state_connected);
			deviceTitle.setText(R.string.title_mine_fm);
			deviceStateDesc.setText(R.string.nv_device_state_on_tv);
			deviceSsid.setText(wifiFunction.getSSID());
			
			deviceStateIcon.clearAnimation();
			
			int iconIndex = TokenUtil.getDeviceIconIndex();
			// Index values of 10000 and above pick a portrait entry offset by 10000 (10002 gives
			// portraitIcons[2]); lower values use the default icon.
			deviceIcon.setImageResource( iconIndex >= 10000 ? MyApp.portraitIcons[iconIndex-10000] : R.drawable.nv_device_icon);
		} else {
			deviceIcon.setImageResource(R.drawable.nv_device_icon);
			deviceStateIcon
					.setBackgroundResource(R.drawable.nv_device_state_no_connect);
			deviceTitle.setText(R.string.not_connect_to_device);
			deviceStateDesc.setText("");
			deviceSsid.setText(R.string.nv_device_state_off_tv);
			// The animation needs a Context, so it is loaded here instead of in a field
			// initializer.
			if (rotateAnimation == null) {
				rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.device_state_rotate);
				rotateAnimation.setInterpolator(new LinearInterpolator());
			}
			deviceStateIcon.startAnimation(rotateAnimation);
		}
		//设备状态点击事件
		deviceStateLayout.setOnClickListener(new DeviceStateClickListener(this, deviceConnected));
	}
	
	/**
	 * Ored into isWifiConnected, so while it is true the panel shows as connected whatever
	 * AppUtils reports.
	 */
	private boolean connectedOverride = false;
	
	public void setConnectedOverride(boolean flag) {
		connectedOverride = flag;
		// Reapplies the device state at once, so the panel and the queries follow the new flag.
		updateDeviceState(this.isWifiConnected());
	}
	
	final boolean isWifiConnected() {
		return AppUtils.isDeviceConnected(wifiFunction, getActivity()) || connectedOverride;
	}
	
	/**
	 * Opens WifiConnectActivity through ActivityLauncher, using the attached activity as context.
	 */
	final void openWifiConnect() {
		Intent intent = new Intent(getActivity(), WifiConnectActivity.class);
		ActivityLauncher.start(getActivity(), intent);
	}

	public boolean isDrawerOpen() {
		// Returns false until setUp has supplied the DrawerLayout.
		return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
	}

	public void closeDrawer(){
		// Requires setUp first; drawerLayout is used without a null check here and in openDrawer.
		drawerLayout.closeDrawer(drawerView);
	}
	
	public void openDrawer(){
		drawerLayout.openDrawer(drawerView);
	}
	
	
	
	/**
	 * Users of this fragment must call this method to set up the navigation
	 * drawer interactions.
	 * 
	 * @param fragmentId
	 *            The android:id of this fragment in its activity's layout.
	 * @param drawerLayout
	 *            The DrawerLayout containing this fragment's UI.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// Needs an attached activity, and the fragment's id must be in the activity's layout so
		// the lookup finds the drawer view.
		drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		this.drawerLayout.setDrawerListener(new NavigationDrawerListener(this));		
		
		// If the user hasn't 'learned' about the drawer, open it to introduce
		// them to the drawer.
		if (!userLearnedDrawer && ! stateRestored) {
			this.drawerLayout.openDrawer(drawerView);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A cast failure is rethrown with a message that names the required interface.
			callbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After detach, onClick and initState would fail on callbacks, so they rely on the
		// fragment being attached.
		callbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * onClick sets this to false for the internet and more-screen items only.
	 */
	boolean showGuideOnClose = true;
	
	/** 抽屉关闭时据此显示引导页：REQUEST_CODE_WIFI_CONNECT 或 REQUEST_CODE_WIFI_SETTINGS */
	int guideRequestCode;
	
	/** --------------------------点击事件-------------------- */
	@Override
	@OnClick({ R.id.nv_item_internet_ll, R.id.nv_item_guest_ll,
			R.id.nv_item_more_screen_ll, R.id.nv_item_more_ll,
			R.id.nv_item_help_ll, R.id.nv_item_about_ll })
	public void onClick(View v) {
		
		// Each branch only forwards to the host callback. Ids not listed here do nothing, but they
		// still fall through to closing the drawer.
		switch (v.getId()) {
		/** 互联网设置 */
		case R.id.nv_item_internet_ll:
			showGuideOnClose = false;
			callbacks.onInternetClicked();
			break;
		/** 客人网络设置 */
		case R.id.nv_item_guest_ll:
			callbacks.onGuestClicked();

			break;
		/** 多屏设置 */
		case R.id.nv_item_more_screen_ll:
			showGuideOnClose = false;
			
			callbacks.onMoreScreenClicked();

			break;
		/** 更多设置 */
		case R.id.nv_item_more_ll:
			
			callbacks.onMoreClicked();

			break;
		/** 帮助 */
		case R.id.nv_item_help_ll:
			
			callbacks.onHelpClicked();

			break;

		case R.id.nv_item_about_ll:
			
			callbacks.onAboutClicked();
			break;

		default:
			break;
		}
		
		// Runs after every click, so any menu choice closes the drawer, and this also requires
		// setUp to have run.
		closeDrawer();

	}

	public void toggleDrawer() {
		// Chooses the action from the drawer's current state; before setUp isDrawerOpen is false,
		// so this goes to openDrawer.
		if(isDrawerOpen()) {
			closeDrawer();
		} else {
			openDrawer();
		}
		
	}
	
}
