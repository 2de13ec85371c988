package com.bratenor.zhuiju;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bratenor.zhuiju.activity.initialize.MainInitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher does, in Robolectric: README "Run the app" (mvn test -Dtest=AppRun).
 * Writes target/app-splash.png and, once the splash has routed on, target/app-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        TestSupport.startServer();
        Activity splash = Robolectric.buildActivity(MainInitActivity.class).setup().get();
        TestSupport.screenshot(splash, "app-splash");
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash routed to " + next.getComponent().getClassName());
        Class<? extends Activity> type;
        try {
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("not in the build yet");
            return;
        }
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        TestSupport.idleUntil(() -> true, 0);
        TestSupport.screenshot(screen, "app-screen");
    }
}
