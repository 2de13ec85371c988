/*
 * Drives MainActivity under Robolectric with the test server running and the device joined to
 * Wi-Fi. After setup it checks that the 追剧 tab fragment exists and that startup work has started
 * WebService and logged the app in. Once the box state shows the expected command, it taps the
 * left header action to switch tabs. It then checks that back must be pressed twice to finish the
 * activity, and that the second press also clears the login.
 */
package com.bratenor.zhuiju.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.mine.MineFragmentNew;
import com.bratenor.zhuiju.activity.newui.LauncherActivityTest;
import com.bratenor.zhuiju.service.httpServer.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The old tabbed main screen: followed series and the box tab, startup services, back twice to exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void opensBothTabsStartsServicesAndExitsOnTheSecondBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.startServer();
        TestSupport.joinWifi(app, "Wefi_3A5F");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("追剧") != null);

        // Runs main-looper work due within one second, so tasks the activity queued during setup
        // have run before the service and login checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(WebService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(MyApp.getInstance().isLoggedIn());
        // The lambda cannot throw a checked exception, so a failure to read the box state is
        // rethrown as an AssertionError, which fails the test.
        TestSupport.idleUntil(() -> {
            try {
                return LauncherActivityTest.boxState().toString().contains("killall nqa");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000);
        TestSupport.screenshot(activity, "main-tabs");

        activity.findViewById(R.id.action_left_ll).performClick();
        // The tab switch's fragment work happens on the main looper, so it must be idled before
        // the tab index and the fragment lookup are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("我的盒子") instanceof MineFragmentNew);

        // The first back press must leave the activity open; only the second finishes it and logs
        // out.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
        assertFalse(MyApp.getInstance().isLoggedIn());
    }
}
