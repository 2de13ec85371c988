/*
 * Checks DeviceInitActivity on a phone joined to Wefi_3A5F, then the WifiSettingActivity it
 * starts, against the box settings that TestSupport.get reads back. WifiEvents is reset before
 * each test. The first test follows a good entry from the form to the main screen; the second
 * feeds bad entries and checks that the box keeps its old name.
 */
package com.bratenor.zhuiju.activity.initialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.MainActivity;
import com.bratenor.zhuiju.commonutil.AppUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** First setup of a new box: its Wi-Fi name and password, then WifiSettingActivity reloads its Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceInitActivityTest {

    @Before
    public void setUp() throws Exception {
        WifiEvents.reset();
        TestSupport.joinWifi(RuntimeEnvironment.getApplication(), "Wefi_3A5F");
    }

    /**
     * Fills the name and password fields and presses OK; the outcome is read from toasts, the
     * needSetup flag or the box.
     */
    private static void ok(DeviceInitActivity activity, String name, String pwd) {
        ((EditText) activity.findViewById(R.id.editTextWifiName)).setText(name);
        ((EditText) activity.findViewById(R.id.editTextWifiPass)).setText(pwd);
        activity.findViewById(R.id.buttonInitializeWifiOk).performClick();
    }

    @Test
    public void boxGetsItsNewWifiThenReloadsAndTheMainScreenOpens() throws Exception {
        DeviceInitActivity activity = Robolectric.buildActivity(DeviceInitActivity.class).setup().get();
        // needSetup becomes true after launch, not at once, so each test waits for it before
        // filling the form.
        TestSupport.idleUntil(() -> activity.needSetup, 5000);
        ok(activity, "Home", "home2016");
        TestSupport.screenshot(activity, "device-init");
        TestSupport.idleUntil(activity::isFinishing, 5000);
        JSONObject config = TestSupport.get("/index.php/config/lan/get_wlan_config").getJSONObject("data");
        assertEquals("home2016", config.getJSONObject("wireless").getString("key"));
        // The guest network is named from the new Wi-Fi name: Home gives Guest_Home.
        assertEquals("Guest_Home", config.getJSONObject("guest").getString("ssid"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiSettingActivity.class.getName(), next.getComponent().getClassName());
        WifiSettingActivity setting = Robolectric.buildActivity(WifiSettingActivity.class, next).setup().get();
        // runUntil feeds Wi-Fi events until the setting screen finishes.
        WifiEvents.runUntil(setting::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // The saved device name is the new Wi-Fi name.
        assertEquals("Home", AppUtils.getDeviceName(setting));
    }

    @Test
    public void mistakesShowTheirHintsAndNothingIsSent() throws Exception {
        DeviceInitActivity activity = Robolectric.buildActivity(DeviceInitActivity.class).setup().get();
        TestSupport.idleUntil(() -> activity.needSetup, 5000);
        // A name of one space is rejected like an empty one; home201 has 7 characters and gets the
        // limit hint, while the 8-character home2016 passed in the first test.
        ok(activity, " ", "home2016");
        assertEquals(activity.getString(R.string.other_setting_wifi_name, MyApp.productName), ShadowToast.getTextOfLatestToast());
        ok(activity, "Home", "");
        assertEquals(activity.getString(R.string.other_setting_wifi_pwd, MyApp.productName), ShadowToast.getTextOfLatestToast());
        ok(activity, "Home", "home201");
        assertEquals(activity.getString(R.string.other_setting_wifi_pwd_limit, MyApp.productName),
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.needSetup);
        // Nothing was sent: the box still has its old name.
        assertEquals("Wefi_3A5F", TestSupport.get("/index.php/config/lan/get_wlan_config").getJSONObject("data")
                .getJSONObject("wireless").getString("ssid"));

        // A WifiSettingActivity intent with an ssid but no password finishes at once and saves no
        // device name.
        Intent noPassword = new Intent(activity, WifiSettingActivity.class).putExtra("ssid", "Home");
        WifiSettingActivity setting = Robolectric.buildActivity(WifiSettingActivity.class, noPassword).setup().get();
        assertTrue(setting.isFinishing());
        assertEquals("", AppUtils.getDeviceName(setting));
    }
}
