/*
 * Checks at startup whether the previously used device is reachable. checkLoginState shows the
 * layout, turns Wi-Fi on, and posts MSG_LOGGED_IN to MainInitHandler if the device is connected.
 * Otherwise it schedules a RedirectTask on a Timer to run after 3 seconds. onDestroy cancels that
 * timer.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.WifiFunction;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class MainInitActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    static final String TAG = MainInitActivity.class.getSimpleName();

    /**
     * The hex values are 10, 3 and 4.
     */
    protected static final int MSG_RETRY = 0x000a;

    public static final int MSG_LOGGED_IN = 0x0003;

    public static final int MSG_NOT_LOGGED_IN = 0x0004;

    WifiFunction wifiFunction;

	Handler handler = new MainInitHandler(this);

    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkLoginState();
    }

    protected void checkLoginState() {
        setContentView(R.layout.activity_main_init);
        wifiFunction = new WifiFunction(this);
        wifiFunction.openWifi();
        // The connection check runs synchronously on the UI thread during onCreate.
        boolean logged = AppUtils.isDeviceConnected(wifiFunction, getApplicationContext());
        if (logged) {
            Log.d(TAG,"盒子已经登陆");
            handler.sendEmptyMessage(MSG_LOGGED_IN);
        } else {
            Log.d(TAG,"上次的盒子没有登陆");
            scheduleRedirect();
        }
    }

    private void scheduleRedirect() {
        TimerTask task = new RedirectTask(this);
        // A new Timer is created on every call, and cancelled when the activity is destroyed.
        // RedirectTask runs after 3000 ms on the timer's own thread, not the UI thread.
        timer = new Timer();
        timer.schedule(task, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling discards a RedirectTask that is still pending when the activity is
            // destroyed within the 3 seconds.
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header back key is handled; every other view falls through to default.
        switch (v.getId()) {
            case R.id.img_header_view_back_key:
                finish();
                break;
            default:
                break;
        }
    }
}
