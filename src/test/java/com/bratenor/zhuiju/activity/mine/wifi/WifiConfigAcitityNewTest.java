/*
 * Checks the screen that edits the box's own Wi-Fi. It waits for the current name and password
 * from the box. It then has a blank name and a 7-character password refused, with the box's SSID
 * unchanged. A valid save is followed until the phone is back on the renamed network and the
 * screen closes. boxWifi reads the box's wireless settings over HTTP, and tearDown restores
 * MyApp.baseUrl, which the save changes.
 */
package com.bratenor.zhuiju.activity.mine.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.commonutil.WifiFunction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The box's own Wi-Fi name and password: read, checked, changed on the box, then the phone joins again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiConfigAcitityNewTest {

    /**
     * Returns the wireless object inside the data of the box's LAN config, which holds ssid and
     * key.
     */
    private static JSONObject boxWifi() throws Exception {
        return TestSupport.get("/index.php/config/lan/get_wlan_config").getJSONObject("data").getJSONObject("wireless");
    }

    /** The box address that a test leaves behind must not reach the next test. */
    @After
    public void tearDown() {
        MyApp.baseUrl = ServerSettings.BOX_URL;
    }

    @Test
    public void showsTheBoxWifiRefusesBadInputAndChangesIt() throws Exception {
        TestSupport.startServer();
        TestSupport.joinWifi(RuntimeEnvironment.getApplication(), "Wefi_3A5F");
        WifiConfigAcitityNew activity = Robolectric.buildActivity(WifiConfigAcitityNew.class).setup().get();
        EditText name = activity.findViewById(R.id.wifi_config_name_et);
        EditText pwd = activity.findViewById(R.id.wifi_config_pwd_et);
        TestSupport.idleUntil(() -> name.length() > 0, 10000);
        assertEquals("Wefi_3A5F", name.getText().toString());
        assertEquals("wefi2016", pwd.getText().toString());
        TestSupport.screenshot(activity, "mine-wifi-config");

        // A single space counts as an empty name, so the name is checked after trimming.
        name.setText(" ");
        activity.findViewById(R.id.action_text_tv).performClick();
        assertEquals("名称不能为空!", ShadowToast.getTextOfLatestToast());
        name.setText("Wefi_Home");
        pwd.setText("1234567");
        activity.findViewById(R.id.action_text_tv).performClick();
        assertEquals("密码不能少于8位", ShadowToast.getTextOfLatestToast());
        // Neither refused save reached the box: its SSID is still the original one.
        assertEquals("Wefi_3A5F", boxWifi().getString("ssid"));

        pwd.setText("home12345");
        activity.findViewById(R.id.action_text_tv).performClick();
        TestSupport.idleUntil(() -> {
            if ("Wefi_Home".equals(WifiFunction.getInstance().getSSID())
                    && !"127.0.0.1".equals(WifiFunction.getInstance().getGatwayIp())) {
                // Robolectric joins the new network with its own gateway value: the box is still this machine.
                TestSupport.joinWifi(RuntimeEnvironment.getApplication(), "Wefi_Home");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return activity.isFinishing();
        }, 15000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("http://127.0.0.1:" + Integer.getInteger("standin.port"), MyApp.baseUrl);
        assertEquals("Wefi_Home", boxWifi().getString("ssid"));
        assertEquals("home12345", boxWifi().getString("key"));
    }
}
