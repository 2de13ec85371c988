/*
 * Polls the box's serial-number path on the main looper until the box answers. poll resets the
 * counter and schedules run after INTERVAL. run sends one GET whose reply comes back into
 * onSuccess or onFailure. Those either report OK to the callback or call retry, which schedules
 * the next run or gives up with onFailure.
 */
package com.bratenor.zhuiju.activity.global;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.global.dialog.OperationCallback;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 盒子重启或重载wifi后，每隔3秒问一次盒子，直到盒子应答（onSuccess）或次数用完（onFailure）
 */
public class DevicePoller extends RequestCallBack<String> implements Runnable {

    private static final String TAG = DevicePoller.class.getSimpleName();
    private static final String PATH = "/index.php/config/sys/sys_get_sn";
    private static final int INTERVAL = 3000;
    /**
     * At most 20 requests are made. Each waits INTERVAL before it is sent and can itself take up
     * to INTERVAL as the HttpUtils connection timeout. A box that never answers is therefore given
     * up after about 20 × 6 = 120 seconds.
     */
    private static final int MAX_TIMES = 20;

    /**
     * Bound to the main looper, so run and every retry are posted to the UI thread whichever
     * thread calls poll.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private OperationCallback callback;
    private int times;

    public void poll(Activity activity, OperationCallback callback) {
        this.activity = activity;
        this.callback = callback;
        times = 0;
        handler.postDelayed(this, INTERVAL);
    }

    @Override
    public void run() {
        // A finishing activity ends the loop silently: no request is sent and neither callback
        // method is called.
        if (activity.isFinishing()) {
            return;
        }
        // Counted before the request, so times equals the number of requests made; retry compares
        // it with MAX_TIMES.
        times++;
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(activity, params);
        new HttpUtils(INTERVAL).send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + PATH, params, this);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject status = new JSONObject(responseInfo.result).getJSONObject("status");
            // Unlike the other box replies, errorcode is compared here ignoring case.
            if ("OK".equalsIgnoreCase(status.optString("errorcode"))) {
                callback.onSuccess();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        retry();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.d(TAG, "poll " + times + ":" + msg);
        retry();
    }

    private void retry() {
        // Example: after the 20th failed request times is 20, so onFailure is called instead of
        // scheduling a 21st run.
        if (times < MAX_TIMES) {
            handler.postDelayed(this, INTERVAL);
        } else {
            callback.onFailure();
        }
    }
}
