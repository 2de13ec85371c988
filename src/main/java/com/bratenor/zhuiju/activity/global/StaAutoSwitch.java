/*
 * Sends the router a one-shot GET that turns its sta auto switch on or off. The request carries
 * the device parameters plus the given state, and the reply goes to RelayAutoStateCallBack.
 */
package com.bratenor.zhuiju.activity.global;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

public class StaAutoSwitch {

    private static final String SET_AUTO_PATH = "/index.php/config/wan/set_sta_auto";
    public static final String VALUE_ON = "on";
    public static final String VALUE_OFF = "off";
    protected static final String TAG = StaAutoSwitch.class.getSimpleName();


    /**
     * 设置路由器的 sta 自动开关
     *
     * @param state ：（on,off）
     */
    public static void setAutoState(String state) {
        Log.d(TAG, "state:"+state);

        // Each call builds its own client with 3-second connect and read timeouts, no retries and
        // no caching, so a failed toggle is reported once and never replayed.
        HttpUtils http = new HttpUtils();
        http.configTimeout(3000);
        http.configSoTimeout(3000);
        http.configHttpCacheSize(0);
        http.configRequestRetryCount(0);
        http.configCurrentHttpCacheExpiry(0L);    //无缓存

        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
        // The state is passed through as given; VALUE_ON and VALUE_OFF are the expected values.
        params.addQueryStringParameter("state", state);


        http.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + SET_AUTO_PATH, params, new RelayAutoStateCallBack());

    }


}
