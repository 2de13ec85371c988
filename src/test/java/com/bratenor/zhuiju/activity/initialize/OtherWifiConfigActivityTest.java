/*
 * Fills in the manual-network form, submits it and reads the outcome from toasts, the result code
 * and the box's station status. A valid SSID and key end with RESULT_OK and state 1 from
 * get_sta_status. A blank name, a four-character key and a wrong key each raise a toast. setUp
 * resets WifiEvents and joins the box SSID before any screen is built.
 */
package com.bratenor.zhuiju.activity.initialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The home network entered by hand: the box joins it, reloads, and the screen returns RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherWifiConfigActivityTest {

    @Before
    public void setUp() throws Exception {
        WifiEvents.reset();
        TestSupport.joinWifi(RuntimeEnvironment.getApplication(), "Wefi_3A5F");
    }

    /**
     * Builds a new activity for each call, so every attempt gets its own screen. The tap only
     * submits, so callers wait for the outcome themselves.
     */
    private static OtherWifiConfigActivity join(String ssid, String pwd) {
        OtherWifiConfigActivity activity = Robolectric.buildActivity(OtherWifiConfigActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.wifi_name_et)).setText(ssid);
        ((EditText) activity.findViewById(R.id.wifi_pwd_et)).setText(pwd);
        activity.findViewById(R.id.action_text_tv).performClick();
        return activity;
    }

    @Test
    public void boxJoinsTheEnteredNetwork() throws Exception {
        OtherWifiConfigActivity activity = join("HomeNet", "home2016");
        TestSupport.screenshot(activity, "other-wifi");
        // runUntil advances the looper one second at a time for up to 60 rounds, with a short real
        // sleep per round, so HTTP replies and delayed steps can land before the result is read.
        WifiEvents.runUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Reading the station state from the box checks that the join reached the box, not just
        // that the screen closed.
        assertEquals(1, TestSupport.get("/index.php/config/wan/get_sta_status").getJSONObject("data").getInt("state"));
    }

    @Test
    public void mistakesAreToldAndAWrongKeyFails() throws Exception {
        // A name of a single space gets the same toast as an empty one.
        join(" ", "home2016");
        assertEquals("名称不能为空!", ShadowToast.getTextOfLatestToast());
        // A four-character key is refused with a toast immediately after the tap, while the
        // eight-character home2016 passes.
        join("HomeNet", "home");
        assertEquals("强加密WAP2，密码不能少于8位", ShadowToast.getTextOfLatestToast());
        OtherWifiConfigActivity wrong = join("HomeNet", "home2017");
        // The wrong key only fails after the box has answered, so this waits for the failure toast
        // instead of reading it at once.
        WifiEvents.runUntil(() -> "连接失败，请确认输入无误后重新试试".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed join the screen stays open.
        assertFalse(wrong.isFinishing());
    }
}
