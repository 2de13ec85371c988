package com.bratenor.zhuiju;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bratenor.zhuiju.activity.global.auth.AuthCallbackAdapter;
import com.bratenor.zhuiju.activity.global.auth.DeviceSnFetcher;
import com.bratenor.zhuiju.activity.newui.LauncherActivity;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.bratenor.zhuiju.service.NetworkStateService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    /**
     * Starts the stand-in server, puts the phone on the box's Wi-Fi and signs in to the box as the app does: its
     * serial, then the catalogue token that cloud requests carry.
     */
    public static void signIn(Context context) throws Exception {
        startServer();
        joinWifi(context, "Wefi_3A5F");
        boolean[] done = {false};
        new DeviceSnFetcher(context, new AuthCallbackAdapter() {
            @Override
            public void onRequestPwd() {
                MyApp.deviceBrand = TokenUtil.getToken();
                done[0] = true;
            }

            @Override
            public void onAuthFailed() {
                done[0] = true;
            }
        }).retrySn();
        idleUntil(() -> done[0], 10000);
    }

    /** Registers the network-state service that the main screens bind. */
    public static void bindNetworkStateService(Application app) {
        NetworkStateService service = Robolectric.setupService(NetworkStateService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkStateService.class),
                service.onBind(null));
    }

    /** Starts the main screen with the phone on the box's Wi-Fi. */
    public static LauncherActivity openLauncher() throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        joinWifi(app, "Wefi_3A5F");
        bindNetworkStateService(app);
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** Hosts a fragment under the header (fragment_head) that its host activity must have. */
    public static FragmentActivity hostUnderHeader(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(activity.getLayoutInflater().inflate(R.layout.fragment_head, root, false));
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        root.addView(container, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        activity.setContentView(root);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        return activity;
    }

    /** Lays the window out at 480x800 until the condition holds: lists make their rows when laid out. */
    public static void layOutUntil(Activity activity, BooleanSupplier condition, long timeoutMs)
            throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        idleUntil(() -> {
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            return condition.getAsBoolean();
        }, timeoutMs);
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

    /**
     * Like idleUntil, and also until every HTTP request sent so far has been answered on the main looper:
     * a screen that asks twice at start-up has no answer left in flight to land on the test's own.
     */
    public static void settleUntil(BooleanSupplier condition, long timeoutMs) throws Exception {
        java.lang.reflect.Field field = com.lidroid.xutils.HttpUtils.class.getDeclaredField("POOL");
        field.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
        idleUntil(() -> pool.getCompletedTaskCount() == pool.getTaskCount()
                && shadowOf(Looper.getMainLooper()).isIdle() && condition.getAsBoolean(), timeoutMs);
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
