/*
 * Checks GuestApproveActivity on a phone joined to the guest network Guest_Wefi_3A5F, reading and
 * changing the box's guest list and access through TestSupport.get. Each test first waits until
 * the activity's request has put its localIp in the guest list, then either grants access on the
 * box or presses back, and idles until the activity finishes.
 */
package com.bratenor.zhuiju.activity.initialize;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A phone on the box's Wi-Fi asks for access and waits until the box's owner lets it in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuestApproveActivityTest {

    @Before
    public void setUp() throws Exception {
        WifiEvents.reset();
        TestSupport.joinWifi(RuntimeEnvironment.getApplication(), "Guest_Wefi_3A5F");
    }

    private static GuestApproveActivity waitingForApproval() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuestApproveActivity.class)
                .putExtra("ssid", "Guest_Wefi_3A5F").putExtra("pwd", "").putExtra("get_way_ip", "127.0.0.1");
        GuestApproveActivity activity = Robolectric.buildActivity(GuestApproveActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> {
            try {
                return TestSupport.get("/index.php/config/guest/get_guest_list").getJSONObject("data")
                        .getJSONObject("guests").has(activity.localIp);
            } catch (Exception e) {
                // The lambda cannot throw a checked exception, so a failed request ends the test
                // as an AssertionError instead of reading as not yet.
                throw new AssertionError(e);
            }
        }, 5000);
        return activity;
    }

    @Test
    public void entersOnceTheOwnerLetsThisPhoneIn() throws Exception {
        GuestApproveActivity activity = waitingForApproval();
        TestSupport.screenshot(activity, "guest-approve");
        // Turns on storage and network access for this IP on the box, which the waiting activity
        // then sees.
        TestSupport.get("/index.php/config/guest/set_guest_access?ip=" + activity.localIp + "&storage=on&network=on");
        TestSupport.idleUntil(activity::isFinishing, 10000);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Exactly these two flags: the main screen starts in a fresh task, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backStopsWaitingAndGoesBackToConnecting() throws Exception {
        GuestApproveActivity activity = waitingForApproval();
        // Back stops the wait, shows a toast and returns to WifiConnectActivity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.idleUntil(activity::isFinishing, 10000);
        assertEquals("退出等待", ShadowToast.getTextOfLatestToast());
        assertEquals(WifiConnectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
