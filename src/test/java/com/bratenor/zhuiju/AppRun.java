package com.bratenor.zhuiju;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bratenor.zhuiju.activity.global.auth.DeviceSnFetcher;
import com.bratenor.zhuiju.activity.initialize.GuideActivityForNewUE;
import com.bratenor.zhuiju.activity.initialize.MainInitActivity;
import com.bratenor.zhuiju.commonutil.TokenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app as a user starts it, in Robolectric, against the stand-in servers: README "Run the app"
 * (mvn test -Dtest=AppRun). The phone is on the box's Wi-Fi; the first start goes through the splash to the
 * guide, the guide is skipped, and the main screen signs in to the box and lists its series.
 * Writes target/app-splash.png, app-guide.png and app-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        TestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.joinWifi(app, "Wefi_3A5F");
        TestSupport.bindNetworkStateService(app);

        Activity splash = Robolectric.buildActivity(MainInitActivity.class).setup().get();
        TestSupport.screenshot(splash, "app-splash");
        shadowOf(Looper.getMainLooper()).idle();
        GuideActivityForNewUE guide = (GuideActivityForNewUE) open(shadowOf(splash).getNextStartedActivity());
        TestSupport.screenshot(guide, "app-guide");

        guide.finishGuide();
        Activity main = open(shadowOf(guide).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // it signs in a second after start
        TestSupport.idleUntil(() -> DeviceSnFetcher.isValidToken(TokenUtil.getToken()), 20000);
        long listed = System.currentTimeMillis() + 2000; // the followed list and the drawer's state come in
        TestSupport.idleUntil(() -> System.currentTimeMillis() > listed, 5000);
        TestSupport.screenshot(main, "app-main");
        System.out.println("signed in to box " + TokenUtil.getSn() + ", token " + TokenUtil.getToken());
    }

    private static Activity open(Intent intent) throws Exception {
        System.out.println("opening " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
