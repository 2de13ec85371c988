/*
 * Maps the two broadcasts createFilter lists onto WifiBroadcastListener calls, passing on no
 * intent data.
 */
package com.bratenor.zhuiju.activity.initialize.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/**
 * 把扫描结果和网络变化广播转给 WifiBroadcastListener
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {

    private final WifiBroadcastListener listener;

    public WifiBroadcastReceiver(WifiBroadcastListener listener) {
        this.listener = listener;
    }

    public static IntentFilter createFilter() {
        // The receiver must be registered with this filter; any other action reaching onReceive is
        // ignored.
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            listener.onWifiScanned();
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            listener.onNetworkChanged();
        }
    }
}
