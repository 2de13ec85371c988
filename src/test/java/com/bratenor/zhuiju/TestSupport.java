package com.bratenor.zhuiju;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowWifiInfo;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Shared test plumbing: the stand-in server, the box's Wi-Fi, waiting for callbacks, screenshots. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stand-in server (box, catalogue, sign-in) once per test JVM on the port that the app's server
     * settings point at, or finds one already running there; then puts it back to the state of its data files.
     */
    public static synchronized void startServer() throws Exception {
        Object server = System.getProperties().get("standin.server");
        if (server == null) {
            try {
                server = new standin.StandInServer(Integer.getInteger("standin.port", standin.StandInServer.DEFAULT_PORT));
            } catch (java.net.BindException e) {
                server = "external";
            }
            System.getProperties().put("standin.server", server);
        }
        if (!"external".equals(server)) {
            // The server may come from another Robolectric sandbox's class loader: reach it by reflection.
            server.getClass().getMethod("reset").invoke(server);
        }
    }

    /** GET on the stand-in server, e.g. "/index.php/video/video/play_list": what the box or catalogue holds now. */
    public static org.json.JSONObject get(String pathAndQuery) throws Exception {
        java.net.URL url = new java.net.URL("http://127.0.0.1:" + Integer.getInteger("standin.port",
                standin.StandInServer.DEFAULT_PORT) + pathAndQuery);
        try (java.io.InputStream in = url.openStream()) {
            return new org.json.JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** Runs the main looper until the condition holds; HTTP callbacks arrive from worker threads. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            Thread.sleep(20);
        }
    }

    /** Joins the phone to a Wi-Fi network whose gateway is this machine (where the stand-in box listens). */
    public static void joinWifi(Context context, String ssid) {
        // WifiFunction keeps one instance per process, but each test has a new application and WifiManager.
        try {
            java.lang.reflect.Field instance = com.bratenor.zhuiju.commonutil.WifiFunction.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
        dhcp.gateway = 0x0100007f;
        dhcp.ipAddress = 0x0200007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** A finger drag on a view (a pull-to-refresh list) from y0 to y1. */
    public static void drag(View view, float y0, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    /** Draws the activity's window into target/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
