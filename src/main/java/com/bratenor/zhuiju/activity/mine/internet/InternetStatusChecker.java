/*
 * Each call builds a fresh HttpUtils and RequestParams, so calls share no state. The reply is
 * parsed by InternetStatusCallback on the given handler.
 */
package com.bratenor.zhuiju.activity.mine.internet;

import android.os.Handler;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

/**
 * 查询盒子的外网（中继）状态：handler 收到 1001 和 WifiBean（已连接），1002（未连接）或 1003（获取失败）。
 */
public class InternetStatusChecker {

	static final String TAG = InternetStatusChecker.class.getSimpleName();
	private static final String STA_STATUS_PATH = "/index.php/config/wan/get_sta_status";

	public void checkInternetStatus(Handler handler) {
		HttpUtils http = new HttpUtils();
		// 5-second connect and socket timeouts with one retry, so a box that cannot be reached
		// reports 1003 after a bounded wait.
		http.configTimeout(5000);
		http.configSoTimeout(5000);
		http.configRequestRetryCount(1);
		RequestParams params = new RequestParams();
		DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
		http.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + STA_STATUS_PATH, params, new InternetStatusCallback(handler));
	}
}
