/*
 * Sends a GET to the box's set_wlan_reload path under MyApp.baseUrl, with the device parameters
 * and a type of all, lan or guest. The answer goes through WifiReloadCallback to the caller's
 * handler as SUCCESS_MSG or FAILURE_MSG.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.os.Handler;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

/**
 * Wifi重载工具类
 */
public class WifiReloadHelper {

    /**
     * 重载所有的接口
     */
    public static final String ALL_TYPE = "all";

    /**
     * 只是重载局域网接口
     */
    public static final String LAN_TYPE = "lan";

    /**
     * 只是重载guest接口
     */
    public static final String GUEST_TYPE = "guest";

    private static final String RELOAD_PATH = "/index.php/config/lan/set_wlan_reload/";

    protected static final String TAG = WifiReloadHelper.class.getSimpleName();

    /**
     * Returns at once, and the result arrives later on the handler. Any string is passed as type,
     * not only the three constants.
     */
    public static void sendWifiReload(final Handler handler, String reloadType) {
        // 5000 is handed to HttpUtils as its connection timeout, in milliseconds.
        HttpUtils httpUtils = new HttpUtils(5000);
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
        params.addQueryStringParameter("type", reloadType);
        Log.d(TAG, "url:\n" + MyApp.baseUrl + RELOAD_PATH + "?type=" + reloadType);
        httpUtils.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + RELOAD_PATH, params,
            new WifiReloadCallback(handler));
    }

    /**
     * WifiSettingHandler switches on these two values, and WifiReloadCallback sends them.
     */
    public static final int SUCCESS_MSG = 1000;
    public static final int FAILURE_MSG = -1000;
}
