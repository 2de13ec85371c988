/*
 * Lists nearby device Wi-Fi networks and connects the phone to the one the user picks. onCreate
 * reads the phone's current SSID and the is_re_login extra. startScan then registers scanReceiver
 * for scan results and asks WifiFunction to scan; each result broadcast posts STATE_IDLE to
 * wifiHandler. refreshWifiList turns scan results into host entries, with guest networks attached,
 * and binds them to the list. connectWifi's open-network branch and connectAfterDisconnect add the
 * connectivity filter to the same receiver and arm a 30-second timeout. On success the receiver
 * posts connectStep to wifiHandler and updates MyApp.baseUrl.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.activity.global.check.StorageChecker;
import com.bratenor.zhuiju.activity.global.webview.WebViewActivity;
import com.bratenor.zhuiju.activity.mine.bean.ProblemBean;
import com.bratenor.zhuiju.bean.WifiBean;
import com.bratenor.zhuiju.commonutil.ActivityJumper;
import com.bratenor.zhuiju.commonutil.AppExitHelper;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.WifiFunction;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.WifiSsidUtil;
import com.bratenor.zhuiju.customview.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles the bottom buttons and the help link itself in onClick; header buttons, list rows and
 * dialog controls use separate listener classes that are given this activity or its handler.
 */
public class WifiListActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Step number the receiver posts to wifiHandler as msg.what once the chosen network connects:
	 * connectWifi's open branch sets 1 and connectAfterDisconnect sets 3, from a start of -1. It
	 * is static, so every instance shares it, and 1 and 3 equal STATE_SCANNING and
	 * STATE_CONNECTED.
	 */
	public static int connectStep = -1;

	static final String TAG = WifiListActivity.class.getSimpleName();

	/**
	 * STATE_IDLE is the what code scanReceiver posts when scan results are ready.
	 */
	public static final int STATE_IDLE = 0;

	public static final int STATE_SCANNING = 1;

	public static final int STATE_CONNECTING = 2;

	public static final int STATE_CONNECTED = 3;

	public static final int MSG_SCAN_RESULT = 100;

	public static final int MSG_CONNECT_START = 200;

	public static final int MSG_CONNECT_FAILED = 300;

	/**
	 * registerConnectReceiver schedules this message 30000 ms ahead, and the receiver removes it
	 * once the chosen SSID connects.
	 */
	public static final int MSG_CONNECT_TIMEOUT = 400;

	public static final int MSG_REFRESH_DELAY = 1000;

	/**
	 * 自定义的进度条
	 */
	LoadingDialog loadingDialog;
	/**
	 * Wifi管理
	 */
	WifiFunction wifiFunction;
	/**
	 * Target network for connectWifi, connectAfterDisconnect and the connectivity check; onCreate
	 * starts it as an empty WifiBean.
	 */
	WifiBean currentWifi;

	/**
	 * 设备网关Ip
	 */
	String gatewayIp;

	/**
	 * 返回按钮
	 */
	@ViewInject(R.id.action_back_title_ll)
	private LinearLayout titleBackLayout;

	/**
	 * 右顶部Wifi刷新按钮
	 */
	@ViewInject(R.id.action_btn1_ll)
	LinearLayout btn1Layout;

	@ViewInject(R.id.action_btn2_ll)
	private LinearLayout btn2Layout;

	/**
	 * 顶部Title
	 */
	@ViewInject(R.id.action_title_tv)
	private TextView titleTv;

	@ViewInject(R.id.action_back_iv)
	private ImageView backIv;

	@ViewInject(R.id.action_text_tv)
	private TextView titleTextTv;
	/**
	 * 顶部按钮一、右上角刷新图标
	 */
	@ViewInject(R.id.action_btn1_iv)
	private ImageView btn1Iv;

	@ViewInject(R.id.action_btn2_iv)
	private ImageView btn2Iv;

	@ViewInject(R.id.devices_list_empty)
	private RelativeLayout devicesListEmpty;

	@ViewInject(R.id.wifi_list_ll)
	private LinearLayout wifiListLayout;

	@ViewInject(R.id.wifi_list_go_help_tv)
	private TextView goHelpText;

	@ViewInject(R.id.devices_list)
	private LinearLayout devicesList;

	/**
	 * Device networks from the latest scan whose SSIDs start with Wefi_; refreshWifiList rebuilds
	 * it and hands it to the adapter.
	 */
	private List<WifiBean> hostWifis;

	/**
	 * Networks starting with Guest_Wefi_; each is attached to the first matching host and is never
	 * listed on its own.
	 */
	private List<WifiBean> guestWifis;

	/**
	 * 扫描到的Wifi列表
	 */
	@ViewInject(R.id.listViewWifiScaned)
	private ListView wifiListView;

	/**
	 * Wifi适配器
	 */
	private WifiListAdapter wifiAdapter;

	@ViewInject(R.id.rl_bootom)
	private LinearLayout bottomLayout;

	@ViewInject(R.id.go_watch_iv)
	private ImageView goWatchIv;

	@ViewInject(R.id.go_buy_iv)
	private ImageView goBuyIv;

	@ViewInject(R.id.go_help_iv)
	private ImageView goHelpIv;

	private String ssid = null;

	/**
	 * Read when the password dialog is built, to pre-style the remember checkbox. It is read again
	 * after a successful connect, to decide whether the password is backed up or cleared first.
	 */
	boolean rememberPassword = true;// 记住密码

	/**
	 * Static, and set from the is_re_login extra in onCreate. When true, the back button works,
	 * the bottom bar is hidden, exitPage only finishes, and the current device is left out of the
	 * list.
	 */
	public static boolean isRelogin = false;

	/**
	 * Wifi消息处理
	 */
	Handler wifiHandler = new WifiListHandler(this);

	/**
	 * One receiver instance serves both filters: registering it again with connectFilter adds that
	 * filter, and a single unregisterReceiver call drops both. So unregisterReceivers and
	 * onDestroy also stop scan listening.
	 */
	private WifiScanReceiver scanReceiver = new WifiScanReceiver();

	private IntentFilter scanFilter = new IntentFilter(
			WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

	private IntentFilter connectFilter = new IntentFilter(
			ConnectivityManager.CONNECTIVITY_ACTION);

	Dialog progressDialog = null;

	/**
	 * select wifi Listview Head View
	 */
	private LinearLayout headView;

	private void initHead() {
		btn2Layout.setVisibility(View.GONE);
		Log.i("WifiListActivity", "initHead isRelogin==" + isRelogin);
		btn1Iv.setVisibility(View.VISIBLE);
		btn1Iv.setImageResource(R.drawable.refresh_p);
		// setOnClickListener also makes the back layout clickable; updateHeadView turns that off
		// again in first-login mode.
		titleBackLayout.setOnClickListener(new BackClickListener(this));
		btn1Layout.setOnClickListener(new RescanClickListener(this));
	}

	/**
	 * 是否没有能处理链接的Activity ： 没有返回true
	 */
	private boolean isActivityMissing(Intent intent) {
		// MATCH_DEFAULT_ONLY limits the query to activities with CATEGORY_DEFAULT, the ones
		// startActivity can pick for an implicit intent; a null or empty result counts as missing.
		List<ResolveInfo> resolveInfo = getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return (resolveInfo == null || resolveInfo.size() <= 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_watch_iv:
			// With no device SSID stored, the user gets a toast naming MyApp.deviceName and a
			// fixed placeholder SSID is stored; the storage check below runs either way.
			if (TextUtils.isEmpty(WifiSsidUtil.getSsid())) {
				String info = String.format(getResources().getString(
						R.string.other_had_not_connected_device), MyApp.deviceName);
				WifiSsidUtil.setSsid("22012344321");
				ToastUtil.show(info);
			}
			// The loading dialog is shown here but not dismissed in this method; StorageChecker
			// runs with a GoWatchCallback bound to this activity.
			loadingDialog.setMessage("请稍等..");
			loadingDialog.show();
			new StorageChecker(getApplicationContext(), new GoWatchCallback(
					this)).check();
			break;

		case R.id.go_buy_iv:
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri contentUrl = Uri
					.parse("http://wap.koudaitong.com/v2/showcase/homepage?kdt_id=YOUR_KDT_ID");
			intent.setData(contentUrl);
			// startActivity throws ActivityNotFoundException when nothing resolves the intent, so
			// the page opens only if some activity matches; otherwise the tap does nothing.
			if (!isActivityMissing(intent)) {
				startActivity(intent);
			}
			break;
		case R.id.go_help_iv:
			ActivityJumper.openHelp(this);
			break;
		case R.id.wifi_list_go_help_tv:
			// Opens a bundled asset page in WebViewActivity; only the bean's name and URL are
			// passed, under key_name and key_uri.
			ProblemBean problemBean = new ProblemBean(0,
					"APP无法连接设备",
					R.drawable.problem_cannot_connect,
					"file:///android_asset/problem/appwufalianjie.html");
			Intent it = new Intent(this, WebViewActivity.class);

			it.putExtra("key_name", problemBean.getName());
			it.putExtra("key_uri", problemBean.getUrl());
			ActivityJumper.startActivity(this, it);
			break;

		default:
			break;
		}
	}

	final void startScan() {
		loadingDialog.setMessage("扫描中...");
		loadingDialog.show();
		// The receiver is registered before the scan starts so the result broadcast is not missed;
		// stopProgressAndScan undoes both steps.
		registerReceiver(scanReceiver, scanFilter);

		wifiFunction.startScan();
	}

	final void stopProgressAndScan() {
		loadingDialog.dismiss();
		unregisterScanReceiver();
	}

	final void registerConnectReceiver() {
		registerReceiver(scanReceiver, connectFilter);
		wifiHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 30000);
	}

	final void unregisterReceivers() {
		unregisterScanReceiver();
	}

	private void unregisterScanReceiver() {
		// unregisterReceiver throws when the receiver is not registered, for example in onDestroy
		// after an earlier unregister, so such calls only print the stack trace.
		try {
			unregisterReceiver(scanReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_list_new);
		// Fills the @ViewInject fields, so it must come before initHead and initViews, which use
		// them.
		ViewUtils.inject(this);

		// initHead must run before initViews, because updateHeadView inside initViews overrides
		// the clickable state that initHead's listener sets.
		initHead();

		loadingDialog = new LoadingDialog(this, true);

		wifiFunction = new WifiFunction(this);
		currentWifi = new WifiBean();
		// SSID the phone is on at launch; it fills the header text and, with any Guest_ prefix
		// removed, marks the current device in re-login mode.
		ssid = AppUtils.getCurrentSsid(getApplicationContext());

		isRelogin = getIntent().getBooleanExtra("is_re_login", false);

		initViews();
		startScan();
	}

	private void initViews() {
		goHelpIv.setOnClickListener(this);
		goWatchIv.setOnClickListener(this);
		goBuyIv.setOnClickListener(this);
		goHelpText.setOnClickListener(this);
		headView = (LinearLayout) findViewById(R.id.headview);

		TextView ssid_tv = (TextView) findViewById(R.id.ssid_tv);
		ssid_tv.setText(ssid);
		headView.setOnClickListener(new HeadClickListener(this));

		// The footer is added before refreshWifiList sets any adapter; older ListView versions
		// accept footers only before setAdapter.
		wifiListView.addFooterView(LayoutInflater.from(this).inflate(
				R.layout.listview_foot, null));
		updateHeadView(isRelogin);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterScanReceiver();
	}

	final void connectWifi() {
		Log.d(TAG, "curWIfi:" + currentWifi.toString());

		String encryption = currentWifi.getEncryption();

		if (encryption.equals("UNKNOW")) {
			Log.d(TAG, "加密类型未知");
		}

		// 如果安全类型不是开放的 WIFICIPHER_NOPASS或安全类型未知，则弹出信息输入对话框
		// 加密类型未知的情况下让用户自己选择提交还是不提交密码

		if (!encryption.equalsIgnoreCase("NONE")) {
			LinearLayout layout = (LinearLayout) LinearLayout.inflate(this,
					R.layout.dialog_pwd_new, null);
			EditText textPassword = (EditText) layout
					.findViewById(R.id.put_password);
			CheckBox showPassword = (CheckBox) layout
					.findViewById(R.id.show_password);
			// This local checkbox shadows the field of the same name, so the field is read as
			// this.rememberPassword.
			CheckBox rememberPassword = (CheckBox) layout
					.findViewById(R.id.remember_password);
			TextView textRememberPassword = (TextView) layout
					.findViewById(R.id.text_remember_password);
			if (this.rememberPassword) {
				textRememberPassword.setText(Html
						.fromHtml("<font color=#2EA7E2>记住密码</font>"));
				rememberPassword
						.setButtonDrawable(R.drawable.remember_password_press);
			}

			showPassword
					.setOnCheckedChangeListener(new PasswordVisibilityListener(
							textPassword));

			rememberPassword
					.setOnCheckedChangeListener(new RememberPasswordListener(
							this, textRememberPassword, rememberPassword));

			// Prefills whatever password currentWifi already holds; PasswordConfirmListener is
			// given the EditText and this activity.
			textPassword.setText(currentWifi.getPwd());

			PasswordConfirmListener confirmListener = new PasswordConfirmListener(this,
					textPassword);

			String titleName = "请输入 " + currentWifi.getSsid() + " 的管理密码";

			// 直接弹出输入密码的对话框
			new CustomDialog.Builder(this).setTitle(titleName).setContentView(layout)
					.setNegativeButton("取消", null).setPositiveButton("连接", confirmListener).show();

		} else {
			// Order: leave the same SSID first, replace any showing progress dialog, then register
			// the receiver and timeout before adding the network. onReceive runs on the main
			// thread, so connectStep is set before any broadcast is handled.
			disconnectCurrentWifi();

			dismissProgress();
			progressDialog = createProgressDialog();
			registerConnectReceiver();
			// 设置连接
			connectStep = 1;
			WifiConfiguration configuration = wifiFunction.CreateWifiInfo(
					currentWifi.getSsid(), "", 1);
			boolean isAddSuccess = wifiFunction.addNetWork(configuration);
			Log.d(TAG, "连接结果：" + isAddSuccess);

			AppUtils.saveWifiConfig(getApplicationContext(), "", "", false);

		}
	}

	/**
	 * Same sequence as connectWifi's open-network branch with an empty password, but it posts step
	 * 3 on success and does not call saveWifiConfig.
	 */
	final void connectAfterDisconnect() {
		disconnectCurrentWifi();
		dismissProgress();
		progressDialog = createProgressDialog();
		registerConnectReceiver();
		connectStep = 3;
		WifiConfiguration configuration = wifiFunction.CreateWifiInfo(
				currentWifi.getSsid(), "", 1);
		boolean isAddSuccess = wifiFunction.addNetWork(configuration);
		Log.d(TAG, "连接结果：" + isAddSuccess);
	}

	final void disconnectCurrentWifi() {
		// Disconnects only when the phone is already on the target SSID; any other current network
		// is left alone.
		if (wifiFunction.getSSID().equals(currentWifi.getSsid())) {
			Log.d(TAG, "当前已经连上了：(先断开再连接)" + currentWifi.getSsid());
			wifiFunction.disConnectionWifi();
		}
	}

	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Returns a dialog that is already shown. Both callers store it in progressDialog and call
	 * dismissProgress first, so dialogs do not stack.
	 */
	final Dialog createProgressDialog() {
		View progressView = getLayoutInflater().inflate(
				R.layout.progress_dialog, null);
		TextView tv = (TextView) progressView.findViewById(R.id.connecting);
		tv.setText("正在连接 :" + currentWifi.getSsid());

		return new CustomDialog.Builder(this).setTitle(
				"按返回键取消").setContentView(progressView)
				.setCancelable(false).show();
	}

	/**
	 * 根据是否切换设备更新标题栏和底部布局
	 */
	private void updateHeadView(boolean isRelogin) {
		if (isRelogin) {
			bottomLayout.setVisibility(View.GONE);
			titleBackLayout.setClickable(true);
			backIv.setVisibility(View.VISIBLE);
			titleTv.setText("切换设备");
		} else {
			// headView is hidden here only in first-login mode; in re-login mode refreshWifiList
			// sets its visibility.
			headView.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			// At startup no adapter is set yet, so this call changes nothing; refreshWifiList
			// sizes the list again once it has rows.
			fitListViewHeight(wifiListView);
			titleBackLayout.setClickable(false);
			backIv.setVisibility(View.GONE);
			titleTv.setText("设备连接");
		}

	}

	/**
	 * exit page without connect any wifi devices
	 */
	final void exitPage() {
		finish();

		// In re-login mode closing this page only returns to the caller; in first-login mode
		// AppExitHelper.exit is called as well.
		if (!isRelogin) {
			AppExitHelper.exit();
		}
	}

	/**
	 * 刷新扫描结果列表
	 */
	final void refreshWifiList() {

		// Fresh lists on every refresh, so entries from an earlier scan do not carry over.
		hostWifis = new ArrayList<WifiBean>();
		guestWifis = new ArrayList<WifiBean>();

		List<ScanResult> scanResults = wifiFunction.getScanWifiList();

		for (ScanResult scanResult : scanResults) {
			// Both prefixes are tested because Guest_Wefi_ does not start with Wefi_; networks
			// matching neither are skipped.
			if (scanResult.SSID.startsWith("Wefi_")
					|| scanResult.SSID.startsWith("Guest_Wefi_")) {
				String deviceId = AppUtils.getDeviceId(
						getApplicationContext(), scanResult.SSID);
				Log.d(TAG, "scanResult:" + scanResult);

				String encrypt = WifiBean
						.getEncryptionFromCapabilities(scanResult.capabilities);

				WifiBean wifiBean = new WifiBean(scanResult.SSID, deviceId,
						scanResult.BSSID, encrypt, 0);

				if (scanResult.SSID.startsWith("Guest_Wefi_")) {
					guestWifis.add(wifiBean);
				} else {
					hostWifis.add(wifiBean);
				}
			}
		}

		for (int i = 0; i < guestWifis.size(); i++) {
			WifiBean guestBean = guestWifis.get(i);
			String ssidIdentify = guestBean.getSsid();
			for (int j = 0; j < hostWifis.size(); j++) {
				// Pairing is by substring: Guest_Wefi_A1 contains Wefi_A1, so it attaches to that
				// host; the first host that matches takes it.
				if (ssidIdentify.contains(hostWifis.get(j).getSsid())) {
					hostWifis.get(j).setGuestWifiBean(guestBean);
					break;
				}
			}
		}

		// Sorting happens before the re-login removal, so removing the current device keeps the
		// remaining order.
		Collections.sort(hostWifis, new WifiSignalComparator());

		Log.d(TAG, "all_size" + hostWifis.size());

		// Maps a guest SSID to its host, for example Guest_Wefi_A1 to Wefi_A1, so either network
		// identifies the same device.
		String device_wifi = ssid.replace("Guest_", "");

		Log.i("WifiListActivity", "hostWifis remove qian==" + hostWifis.size()
				+ "isRelogin==" + isRelogin);

		// In re-login mode the current device is not offered again. If it is the only one found,
		// the header is shown instead of the list. Otherwise the list shows again and only its first
		// match is removed.
		if (isRelogin) {
			// Example: phone on Guest_Wefi_A1 and only Wefi_A1 found. The entry is kept, so the
			// size check below takes the non-empty branch and binds a one-row adapter while the
			// list view stays hidden.
			if (hostWifis.size() == 1 && device_wifi.equals(hostWifis.get(0).getSsid())) {
				headView.setVisibility(View.VISIBLE);
				wifiListView.setVisibility(View.GONE);
			}else{
				wifiListView.setVisibility(View.VISIBLE);
				for (int index = 0; index < hostWifis.size(); index++) {

					if (device_wifi.equals(hostWifis.get(index).getSsid())) {
						hostWifis.remove(index);
						break;
					}

				}
			}

		} else {
			// Measures whatever adapter the previous refresh left (none on the first pass); the
			// new adapter is measured again below.
			fitListViewHeight(wifiListView);
		}

		Log.i("WifiListActivity", "hostWifis.size==" + hostWifis.size());
		if (hostWifis.size() == 0) {
			// 没有扫描到设备Wifi时显示Empty
			devicesListEmpty.setVisibility(View.VISIBLE);
			wifiListView.setEmptyView(devicesListEmpty);
			devicesList.setVisibility(View.GONE);

		} else {
			if (isRelogin) {
				headView.setVisibility(View.VISIBLE);
			} else {
				headView.setVisibility(View.GONE);
			}

			wifiListLayout.setVisibility(View.VISIBLE);
			devicesListEmpty.setVisibility(View.GONE);
			// The adapter gets wifiHandler, so row actions report through the same handler as the
			// receiver.
			wifiAdapter = new WifiListAdapter(wifiHandler, hostWifis, this);
			devicesList.setVisibility(View.VISIBLE);
			wifiListView.setAdapter(wifiAdapter);

			fitListViewHeight(wifiListView);

		}

		// Re-set on every refresh; item clicks are passed to wifiHandler through
		// WifiItemClickListener.
		wifiListView.setOnItemClickListener(new WifiItemClickListener(wifiHandler));

	}

	/**
	 * 重新测量listview高度，解决显示一行问题
	 * 
	 * @param wifiListView
	 */
	public void fitListViewHeight(ListView wifiListView) {
		// Once a footer exists, getAdapter returns the wrapper ListView puts around the data
		// adapter, so the count includes the footer row.
		ListAdapter listAdapter = wifiListView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int listSize = listAdapter.getCount();

			for (int i = 0; i < listSize; i++) {
				/**
				 * Returns a View that displays the data at the specified
				 * position in the data set.
				 */
				View view = listAdapter.getView(i, null, wifiListView);

				/**
				 * Measure the view and its content to determine the measured
				 * width and the measured height
				 */
				view.measure(0, 0);

				/**
				 * Return the full height of your view, This value will be a
				 * compound of height of child + and its padding
				 */
				totalHeight += view.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = wifiListView.getLayoutParams();
			// Adds one divider between each pair of rows: four rows of 60, 60, 60 and 40 px with a
			// 2 px divider give 220 + 2 × 3 = 226.
			params.height = totalHeight
					+ wifiListView.getDividerHeight() * (listAdapter.getCount() - 1);
			wifiListView.setLayoutParams(params);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through exitPage, and the event is still passed on to super afterwards.
		int keyPressed = event.getKeyCode();
		if (keyPressed == KeyEvent.KEYCODE_BACK) {
			exitPage();
		}
		return super.onKeyDown(keyCode, event);
	}

	class WifiScanReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent intent) {
			String action = intent.getAction();

			// scan
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				// 刷新列表
				wifiHandler.sendMessage(wifiHandler.obtainMessage(STATE_IDLE));
			}
			// connect
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// 检测wifi是否连上某个wifi
				ConnectivityManager connectivityManager = (ConnectivityManager) c
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
				Log.d(TAG,
						(netInfo == null) ? "netInfo is null" : netInfo.toString());
				// A missing active network or background data switched off is only logged.
				if (netInfo != null && connectivityManager.getBackgroundDataSetting()) {

					// 获取Wifi信息
					WifiInfo wifiInfo = wifiFunction.getMeWifiInfo();
					Log.d(TAG, wifiInfo.toString());
					// Success needs a connected Wi-Fi network whose SSID, as WifiFunction reports
					// it, equals the chosen one. Broadcasts for other networks or a disconnect are
					// only logged, and the receiver keeps listening.
					if (netInfo.isConnected() && netInfo.getType() == ConnectivityManager.TYPE_WIFI
							&& wifiInfo != null
							&& // 当前连上的是所选设备的wifi
							wifiFunction.getSSID().equals(
									currentWifi.getSsid())) {
						Log.d(TAG, "currentSsid:" + currentWifi.getSsid());
						Log.d(TAG,
								"连上了 :" + wifiInfo.getSSID());

						gatewayIp = wifiFunction.getGatwayIp();

						Log.d(TAG, "wifi connected" + wifiFunction.getWifiInfo());

						// 获取网关IP
						Log.d(TAG, "GatwayIp :" + gatewayIp);
						// 获取Ip
						Log.d(TAG, "wifiIp :"
								+ wifiFunction.intToIp(wifiFunction
										.getIpAddress()));
						// 备份Wifi
						if (rememberPassword) {
							AppUtils.backupWifi(
									getApplicationContext(), currentWifi.getSsid(),
									currentWifi.getPwd());
						} else {
							// The password is cleared on currentWifi itself, so the backup stores
							// an empty password and currentWifi no longer holds it.
							currentWifi.setPwd("");
							AppUtils.backupWifi(getApplicationContext(),
									currentWifi.getSsid(),
									currentWifi.getPwd());
						}
						// onReceive and wifiHandler both run on the main thread, so this message
						// is handled only after onReceive returns. By then the receiver is
						// unregistered and MyApp.baseUrl has already been updated below.
						Message msg = wifiHandler.obtainMessage();
						msg.what = connectStep;
						wifiHandler.sendMessage(msg);
						unregisterReceivers();
						// Cancels the 30-second timeout from registerConnectReceiver so it cannot
						// fire after a success.
						wifiHandler.removeMessages(MSG_CONNECT_TIMEOUT);
						// 每次都更新url
						MyApp.baseUrl = wifiFunction
								.getDeviceAddressWithProtocol();
						Log.d(TAG,
								"url:"
										+ wifiFunction
												.getDeviceAddressWithProtocol());

					} else if (netInfo.getState() == NetworkInfo.State.DISCONNECTED
							&& netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						Log.d(TAG, "wifi已断开");
					} else {
						// 其它网络状态
						Log.d(TAG, "其他网络状态");
					}

				} else {
					Log.d("wxbinit", "您的网络中断");
				}
			}

		}
	}
}
