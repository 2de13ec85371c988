/*
 * Both public calls go through send, which makes a new HttpUtils for each request and issues a GET
 * with device params. A GuestStatusCallback built with the matching isSetMode handles the reply,
 * so the handler gets the codes listed above.
 */
package com.bratenor.zhuiju.activity.mine.share2.util;

import android.os.Handler;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.mine.share2.bean.NetWorkInfo;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

/**
 * 客人网络：queryNetworkStatus 向 handler 发送 3 和 NetWorkInfo，失败发 4；
 * setGuestMode 开关客人网络（info 不为空时同时设置名称和密码），成功发 7，失败发 8。
 */
public class NetworkStatusMonitor {

	static final String TAG = NetworkStatusMonitor.class.getSimpleName();
	private static final String GUEST_STATUS_PATH = "/index.php/config/guest/get_guest_status";
	private static final String GUEST_MODE_PATH = "/index.php/config/guest/set_guest_mode";

	public void queryNetworkStatus(Handler handler) {
		// Apart from the device params added in send, the query takes no parameters.
		send(GUEST_STATUS_PATH, new RequestParams(), new GuestStatusCallback(handler, false));
	}

	public void setGuestMode(Handler handler, NetWorkInfo info, String mode) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mode", mode);
		// A null info sends only the mode, so the name and password on the box are left as they
		// are.
		if (info != null) {
			params.addQueryStringParameter("ssid", info.getmSsid());
			params.addQueryStringParameter("key", info.getmPwd());
		}
		send(GUEST_MODE_PATH, params, new GuestStatusCallback(handler, true));
	}

	private void send(String path, RequestParams params, GuestStatusCallback callback) {
		HttpUtils http = new HttpUtils();
		// 5-second connect and socket timeouts and one retry, the same as the relay status check.
		http.configTimeout(5000);
		http.configSoTimeout(5000);
		http.configRequestRetryCount(1);
		// Cache expiry 0 makes each GET go to the box, so a repeated status query does not get an
		// earlier cached reply.
		http.configCurrentHttpCacheExpiry(0L);
		// Added after the caller's parameters, on the same RequestParams object.
		DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
		http.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + path, params, callback);
	}
}
