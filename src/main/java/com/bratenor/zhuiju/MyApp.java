/*
 * Application subclass that acts as a process-wide holder of shared state. onCreate stores the
 * singleton, the app context, a main-thread Handler and the main thread's identity, and reads the
 * app name, version code and a token. It also turns off Umeng's activity duration tracking. Most
 * shared state lives in public static fields that other code reads and writes directly, such as
 * login flags, upgrade flags, request headers and the server base URL. The class also builds
 * xUtils BitmapUtils instances with a default display config, and drives WeChat login by
 * registering the app and sending an auth request. The static getters return null until onCreate
 * has run.
 */
package com.bratenor.zhuiju;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.bratenor.zhuiju.activity.player2.util.DeviceBrand;
import com.bratenor.zhuiju.bean.FirmwareBean;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.commonutil.TokenUtil;

import java.util.HashMap;
import java.util.Map;

public class MyApp extends Application {

	private FirmwareBean firmware;
	private static MyApp instance=null;
	public static final String logTag = MyApp.class.getSimpleName();
	private boolean loggedIn = false;
	/**
	 * Process start time in whole seconds since the epoch, captured when the instance is
	 * constructed; setStartTime can overwrite it.
	 */
	private long startTime =System.currentTimeMillis()/1000;
	public static  String  appName;//应用名称
	/**盒子、产品名称，用于提示文字*/
	public static String deviceName;
	public static String productName;

	/**微信相关*/
	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	private IWXAPI wxApi;

	/**表示登陆跳转*/
	public static boolean isLoggingIn = false;

	/**表示通过微信登陆相关*/
	public static boolean isLoggedInViaWechat = false;

	/**表示应用版本*/
	public static int appVersionCode=0;

	public static String deviceBrand;

	/**表示开启了调试模式*/
	public static boolean isDebugMode=false;

	/**表示屏幕缩放系数*/
	public static float scaleFactor=0;

	/**表示头像资源*/
	public static final int[] portraitIcons = {
			R.drawable.nv_device_icon,
			R.drawable.portrait_01,
			R.drawable.portrait_02,
			R.drawable.portrait_03,
			R.drawable.portrait_04,
			R.drawable.portrait_05,
			R.drawable.portrait_06,
			R.drawable.portrait_07,
	};
	/**
	 * This is the same array object as portraitIcons, not a copy, so both names share their
	 * entries.
	 */
	public static final int[] deviceIcons = portraitIcons;

	/**盒子固件有新版本、需强制升级*/
	public static boolean upgradeAvailable;
	public static boolean upgradeForced;

	/**请求头部*/
	public static Map<String, String> requestHeaders = new HashMap<String, String>();

	/**服务器地址*/
	public static String baseUrl = ServerSettings.BOX_URL;



	/**
	 * Clears both login-flow flags; loggedIn is left unchanged.
	 */
	public static void resetFlags(){
		isLoggingIn = false;
		isLoggedInViaWechat = false;
	}


	public FirmwareBean getFirmware() {
		return firmware;
	}

	public void setFirmware(FirmwareBean firmware) {
		this.firmware = firmware;
	}

	public static MyApp getInstance() {
		return instance;
	}

	public MyApp() {}

	private static Context appContext;
	private static Handler mainHandler;
	private static Thread mainThread;
	private static int mainThreadId;


	@Override
	public void onCreate()
	{
		super.onCreate();
		// getInstance returns null until this assignment runs.
		instance=this;
		appContext = getApplicationContext();
		// A Handler with no arguments binds to the current thread's Looper; onCreate runs on the
		// main thread, so anything posted through getMainHandler runs there.
		mainHandler = new Handler();
		mainThread = Thread.currentThread();
		mainThreadId = android.os.Process.myTid();
		initAppName();

		//配置请求线程池
		HttpUtils http = new HttpUtils();
		http.configRequestThreadPoolSize(20);
		MobclickAgent.openActivityDurationTrack(false);
		// deviceBrand is filled from TokenUtil, while DeviceBrand.getBrand is only logged.
		deviceBrand = TokenUtil.getToken();
		appVersionCode = AppUtils.getVersionCode(this);
		Log.d("device_brand", DeviceBrand.getBrand());
	}

	public static Context getAppContext()
	{
		return appContext;
	}

	public static Handler getMainHandler()
	{
		return mainHandler;
	}

	public static Thread getMainThread()
	{
		return mainThread;
	}

	public static int getMainThreadId()
	{
		return mainThreadId;
	}


	/**
	 * 应用TERMINATE时进行的操作
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 获取登录状态
	 *
	 * @return 是否登录
	 */
	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * 设置登录状态
	 *
	 * @param loggedIn
	 *            是否登录
	 */
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public BitmapUtils createBitmapUtils(BitmapDisplayConfig config) {
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		// A null config falls back to the defaults built by createDefaultDisplayConfig.
		bitmapUtils.configDefaultDisplayConfig(config == null ? createDefaultDisplayConfig(): config);
		return bitmapUtils;
	}

	private BitmapDisplayConfig createDefaultDisplayConfig() {
		BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
		// Caps decoded bitmaps at 780 by 390; the same placeholder drawable is shown while loading
		// and after a failure.
		displayConfig.setBitmapMaxSize(new BitmapSize(780, 390));
		displayConfig.setLoadingDrawable(getResources().getDrawable(R.drawable.default_play_follow));
		displayConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.default_play_follow));
		return displayConfig;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/** 初始化应用名称*/
	private void initAppName(){
		appName = getResources().getString(R.string.app_name);
		deviceName = appName;
		productName = appName;
	}

	public  void registerWechat(){
		// Each call creates and registers a fresh IWXAPI, replacing the stored one that getWxApi
		// returns.
		this.wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
		//将应用appId注册到微信
		boolean regResult= this.wxApi.registerApp(WECHAT_APP_ID);
		Log.d(logTag, "regResult:" + regResult);
	}



	public IWXAPI getWxApi() {
		return wxApi;
	}

	public void loginWechat() {
		// Registering first ensures wxApi is non-null before sendReq.
		registerWechat();
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_login";
		// The current millisecond time serves as the request's transaction id, so repeated
		// requests can be told apart.
		req.transaction = String.valueOf(System.currentTimeMillis());
		boolean sendReqResult = this.wxApi.sendReq(req);
		Log.d(logTag, "sendReqResult:" + sendReqResult);
	}
}
