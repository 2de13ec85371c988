/*
 * Checks where LoginInitActivity sends the phone after launch, with Wi-Fi state fed in by
 * WifiEvents. On a network with no box, nothing starts until five seconds of looper time, and then
 * the Wi-Fi list opens. On a box network, or with a box found through the UPnP registry listener,
 * MainActivity opens and no list start follows later. setUp resets WifiEvents before each test.
 */
package com.bratenor.zhuiju.activity.initialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.MainActivity;
import com.bratenor.zhuiju.commonutil.AppUtils;

import org.fourthline.cling.model.meta.c;
import org.fourthline.cling.model.meta.k;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginInitActivityTest {

    @Before
    public void setUp() throws Exception {
        WifiEvents.reset();
    }

    @Test
    public void noBoxFoundOpensTheWifiListAfterFiveSeconds() {
        WifiEvents.joined("HomeNet");
        LoginInitActivity activity = Robolectric.buildActivity(LoginInitActivity.class).setup().get();
        // idleFor moves the main looper clock on. Nothing has started after 4 s, and the list
        // appears once the next second passes, so the list delay lies above 4 s and at most 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(WifiListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boxOnWifiOrFoundByUpnpOpensMainAndNoWifiListLater() {
        // A phone already on the box SSID needs only one idle() to reach MainActivity, with no
        // delay.
        WifiEvents.joined("Wefi_3A5F");
        LoginInitActivity direct = Robolectric.buildActivity(LoginInitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(direct).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags must equal NEW_TASK | CLEAR_TASK exactly, so any extra flag on this intent
        // fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());

        WifiEvents.joined("HomeNet");
        // The phone is on HomeNet while a box config is saved. The UPnP device added next carries
        // that saved SSID in its name, followed by _DLNA.
        AppUtils.saveWifiConfig(RuntimeEnvironment.getApplication(), "Wefi_3A5F", "wefi2016", false);
        LoginInitActivity upnp = Robolectric.buildActivity(LoginInitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        upnp.registryListener.a(null, new k(new c("Wefi_3A5F_DLNA", URI.create("http://127.0.0.1:8200/dlna.xml"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:8200/", MyApp.baseUrl);
        assertEquals(MainActivity.class.getName(), shadowOf(upnp).getNextStartedActivity().getComponent().getClassName());
        // Six seconds of looper time passes the five-second list delay from the first test. A null
        // start here shows the Wi-Fi list never opened once the box was found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(upnp).getNextStartedActivity());

        // A third instance checks only that the header back key finishes the activity.
        LoginInitActivity closed = Robolectric.buildActivity(LoginInitActivity.class).setup().get();
        closed.findViewById(R.id.img_header_view_back_key).performClick();
        assertTrue(closed.isFinishing());
    }
}
