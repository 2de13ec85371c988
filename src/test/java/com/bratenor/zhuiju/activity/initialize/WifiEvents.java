package com.bratenor.zhuiju.activity.initialize;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.commonutil.WifiFunction;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** What the system does around Wi-Fi under Robolectric: scan results and joins, with their broadcasts. */
final class WifiEvents {

    private WifiEvents() {
    }

    /**
     * Starts the stand-in; the box address and WifiFunction.getInstance() must not keep what an earlier test's
     * application had.
     */
    static void reset() throws Exception {
        TestSupport.startServer();
        MyApp.baseUrl = ServerSettings.BOX_URL;
        java.lang.reflect.Field instance = WifiFunction.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Moves the main looper's clock on a second at a time (delayed steps) while HTTP replies come in. */
    static void runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met");
        }
    }

    /** Scan results as "ssid/capabilities" pairs, then SCAN_RESULTS_AVAILABLE_ACTION. */
    static void scanned(String... networks) {
        Context app = RuntimeEnvironment.getApplication();
        List<ScanResult> results = new ArrayList<ScanResult>();
        for (String network : networks) {
            ScanResult result = new ScanResult();
            result.SSID = network.split("/")[0];
            result.BSSID = "a0:2c:36:5f:3a:5f";
            result.capabilities = network.split("/")[1];
            result.level = -50;
            results.add(result);
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    /** The phone is on ssid (gateway = the stand-in box), then CONNECTIVITY_ACTION. */
    static void joined(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        TestSupport.joinWifi(app, ssid);
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(
                Context.CONNECTIVITY_SERVICE));
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        connectivity.setBackgroundDataSetting(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
