/*
 * Starts one asynchronous GET of the box's storage info and returns at once. StoreInfoCallback
 * later delivers the result to the given handler.
 */
package com.bratenor.zhuiju.http;

import android.content.Context;
import android.os.Handler;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 获取盒子的存储信息，结果发给 handler：what 0 obj 为 List&lt;StoreInfoBean&gt;，
 * what 1 obj 为盒子返回的错误状态(如 "no storage")
 */
public class StoreInfoRequest {

    static final String TAG = StoreInfoRequest.class.getSimpleName();
    private static final String STORAGE_PATH = "/index.php/config/sys/sys_get_storage";

    public static void requestStoreInfo(Handler handler, Context context) {
        HttpUtils http = new HttpUtils();
        // Sets a 5-second timeout through the xUtils configTimeout setting.
        http.configTimeout(5000);
        RequestParams params = new RequestParams();
        // The phone's ip and model travel as query parameters, as on the other box requests.
        DeviceParamsHelper.addDeviceParams(context, params);
        // baseUrl is read at call time, so the box address in MyApp must already be set.
        http.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + STORAGE_PATH, params, new StoreInfoCallback(handler));
    }
}
