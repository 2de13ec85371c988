/*
 * Decides at launch where the user goes next, based on Wi-Fi state and whether the device can be
 * reached. onCreate turns Wi-Fi on. If the network type is not 1, it posts MSG_SHOW_WIFI_LIST. If
 * the device is reachable directly, it records MyApp.baseUrl and posts MSG_LOGGED_IN. Otherwise it
 * posts MSG_SEARCH_UPNP plus a delayed Wi-Fi-list fallback. LoginInitHandler receives these
 * messages. bindUpnpService binds the UPnP service through serviceConnection, and DeviceListener
 * posts MSG_DLNA_FOUND, with dlnaUrl filled in, when a device with the expected name appears.
 * onDestroy removes the listener and unbinds.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.activity.MainActivity;
import com.bratenor.zhuiju.commonutil.ActivityJumper;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.DeviceInfo;
import com.bratenor.zhuiju.commonutil.UmengUtil;
import com.bratenor.zhuiju.commonutil.WifiFunction;

import java.net.URI;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

public class LoginInitActivity extends BaseFragmentActivity {

    static final String TAG = LoginInitActivity.class.getSimpleName();

    public static final int MSG_LOGGED_IN = 0;

    public static final int MSG_SHOW_WIFI_LIST = 1;

    public static final int MSG_SEARCH_UPNP = 2;

    public static final int MSG_DLNA_FOUND = 3;

    WifiFunction wifiFunction;

    /**
     * Null until assigned; onDestroy checks for null before using it.
     */
    org.fourthline.cling.android.c upnpService;

    String dlnaUrl = "";

    Handler handler = new LoginInitHandler(this);

    final void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back on the main screen
        // cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityJumper.startActivity(this, intent);
        finish();
    }

    final void goToWifiList() {
        Intent intent = new Intent(this, WifiListActivity.class);
        ActivityJumper.startActivity(this, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_init);
        wifiFunction = new WifiFunction(this);
        wifiFunction.openWifi();
        String curConnectSsid = wifiFunction.getSSID();
        Log.d(TAG, "curConnectSsid:" + curConnectSsid);

        // Any network type other than 1 sends the user straight to the Wi-Fi list without checking
        // the device.
        if (AppUtils.getNetworkType(getApplicationContext()) != 1) {
            handler.sendEmptyMessage(MSG_SHOW_WIFI_LIST);
        } else {
            boolean result = AppUtils.isDeviceConnected(wifiFunction,getApplicationContext());
            if (result) {
                UmengUtil.onLogin(
                        getApplicationContext(), UmengUtil.LoginTypeEnum.DIRECT, DeviceInfo
                                .getDeviceSn());
                // baseUrl is set before MSG_LOGGED_IN is posted, so it is already in place when
                // the handler acts on that message.
                MyApp.baseUrl = wifiFunction.getDeviceAddressWithProtocol();
                Log.d(TAG, "url:" + wifiFunction.getDeviceAddressWithProtocol());
                handler.sendEmptyMessage(MSG_LOGGED_IN);
            } else {
                Log.d(TAG, "开始搜索upnp设备");
                    // Both messages are queued here. Unless the delayed one is removed, the Wi-Fi
                    // list is shown 5000 ms later even while the search is still running.
                    handler.sendEmptyMessage(MSG_SEARCH_UPNP);
                    // The fallback to the Wi-Fi list; MSG_DLNA_FOUND removes it.
                    handler.sendEmptyMessageDelayed(MSG_SHOW_WIFI_LIST,
                            5000L);
            }
        }
    }

    /** The layout's back icon (android:onClick). */
    public void onClick(View v) {
        finish();
    }

    @Override
    public void finish() {

        super.finish();
    }

    private ServiceConnection serviceConnection;

    {
        // Created once per activity, before onCreate runs, so bindService and unbindService
        // receive the same ServiceConnection instance, as unbinding requires.
        serviceConnection = new UpnpServiceConnection(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        try {
            // Listener removal happens only once upnpService has been set; the binding is released
            // even while its connection is still pending. Any exception is logged so that
            // onDestroy completes.
            if(upnpService != null){
                upnpService.c().b(registryListener);
            }
            // Unbinding goes through the application context, the same one bindUpnpService binds
            // with.
            getApplicationContext().unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* -----------------------UPNP operations---------------------------------------- */
    DeviceListener registryListener = new DeviceListener();

    protected void bindUpnpService() {
        org.seamless.util.c.a.a(
                new org.fourthline.cling.android.g());
        // BIND_AUTO_CREATE creates the service if it is not already running.
        getApplicationContext().bindService(
                new Intent(this,
                        AndroidUpnpServiceImpl.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Each of the first four overloads casts its device argument and delegates to one of the last
     * two methods, so every added event ends in the matching code below, and removals do nothing.
     */
    protected class DeviceListener extends org.fourthline.cling.registry.a {

        @Override
        public void a(org.fourthline.cling.registry.g registry, org.fourthline.cling.model.meta.k device) {
            a(registry, (org.fourthline.cling.model.meta.b) device);
        }

        @Override
        public void b(org.fourthline.cling.registry.g registry, org.fourthline.cling.model.meta.k device) {
            b(registry, (org.fourthline.cling.model.meta.b) device);
        }

        @Override
        public void a(org.fourthline.cling.registry.g registry, org.fourthline.cling.model.meta.f device) {
            a(registry, (org.fourthline.cling.model.meta.b) device);
        }

        @Override
        public void b(org.fourthline.cling.registry.g registry, org.fourthline.cling.model.meta.f device) {
            b(registry, (org.fourthline.cling.model.meta.b) device);
        }

        @Override
        public void a(org.fourthline.cling.registry.g registry, org.fourthline.cling.model.meta.b addedDevice) {
            org.fourthline.cling.model.meta.c dlnaDevice = addedDevice.e();
            String dlnaName = dlnaDevice.c();
            URI dlnaUri = dlnaDevice.h();
            String dlnaHost = "";
            if (dlnaUri != null) {
                dlnaHost = dlnaUri.getAuthority();
            }
            Log.d(TAG, "deviceAdded:" + dlnaName + ":" + dlnaHost);
            String validName = AppUtils.getDeviceName(getApplicationContext())
                    + "_DLNA";
            if (validName.equals(dlnaName)) {
                dlnaUrl = "http://" + dlnaHost + "/";
                handler.sendEmptyMessage(MSG_DLNA_FOUND);
            }
        }

        @Override
        public void b(org.fourthline.cling.registry.g registry, org.fourthline.cling.model.meta.b removedDevice) {
        }
    }
}
