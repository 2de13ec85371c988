/*
 * Screen shown while waiting for a guest approval. onCreate sets the layout, reads the Wi-Fi
 * details from the intent and starts a background thread that runs GuestInfoLoader with this
 * activity. The fields are package-private and shared with those helper classes, and sendRequest
 * starts a further thread with GuestListLoader. The back and home keys do not leave the screen;
 * they set cancelled instead.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.bean.WifiClientBean;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class GuestApproveActivity extends BaseFragmentActivity {

    static final String TAG = GuestApproveActivity.class.getSimpleName();
    private static final int STATE_NONE = -1;
    private static final int STATE_REJECTED = 0;
    private static final int STATE_ACCEPTED = 1;
    private static final int STATE_TIMEOUT = 2;
    private static final int STATE_ERROR = 3;
    private static final int TIMEOUT_MS = 10000;
    String ssid;
    String pwd;
    boolean isGuest;
    String gateIp;
    String localIp;
    Map<String, WifiClientBean> clients;
    Handler handler;
    boolean cancelled = false;

    public GuestApproveActivity() {
        // The handler is created in the constructor and given this activity, so it exists before
        // onCreate runs and before any worker thread starts.
        this.handler = new GuestApproveHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        readIntent();
        // The order matters: readIntent fills ssid, pwd, gateIp, localIp and clients before
        // startApproval hands this activity to the worker thread.
        startApproval();

    }

    protected void initView() {
        setContentView(R.layout.activity_guest_approve);
        Log.d(TAG, "guest approve");
    }

    protected void readIntent() {
        Intent intent = getIntent();
        ssid = intent.getStringExtra("ssid");
        pwd = intent.getStringExtra("pwd");
        // A missing is_guest extra counts as true.
        isGuest = intent.getBooleanExtra("is_guest", true);
        gateIp = intent.getStringExtra("get_way_ip");
        localIp = AppUtils.getLocalIp(getApplicationContext());
        // Each readIntent starts with a new, empty client map keyed by String.
        clients = new HashMap<String, WifiClientBean>();
    }

    protected void startApproval() {
        startPolling();
    }

    private void startPolling() {
        new Thread(new GuestInfoLoader(this)).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys are consumed, so the activity stays open; they only show a toast and set
        // cancelled.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            ToastUtil.show("取消等待...");
            cancelled = true;
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Each call starts its own thread with GuestListLoader, so repeated calls run at the same
     * time.
     */
    final void sendRequest() {
        Thread thread = new Thread(new GuestListLoader(this));
        thread.start();
    }
}
