/*
 * Exercises the guest network screen against the local box server. It waits for the guest name to
 * load, then expects the box's Wi-Fi name with a Guest_ prefix and the switch off. A 5-character
 * password is refused with a toast. A valid name and 9-character password close the screen, and
 * the guest status read back from the box must show mode ON with the new name and key.
 */
package com.bratenor.zhuiju.activity.mine.share2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Share2ActivityTest {

    @Test
    public void showsTheGuestNetworkRefusesAShortPasswordAndTurnsItOn() throws Exception {
        TestSupport.startServer();
        TestSupport.joinWifi(RuntimeEnvironment.getApplication(), "Wefi_3A5F");
        Share2Activity activity = Robolectric.buildActivity(Share2Activity.class).setup().get();
        CheckBox guest = activity.findViewById(R.id.share2_guest_cb);
        EditText name = activity.findViewById(R.id.share2_name_et);
        EditText pwd = activity.findViewById(R.id.share2_pwd_et);
        // The name field stays empty until the box's reply is shown, so a non-empty field marks
        // the load as done.
        TestSupport.idleUntil(() -> name.length() > 0, 10000);
        assertEquals("Guest_Wefi_3A5F", name.getText().toString());
        assertFalse(guest.isChecked());

        guest.setChecked(true);
        pwd.setText("guest");
        activity.findViewById(R.id.action_text_tv).performClick();
        // "guest" has 5 characters, under the 8 the screen requires.
        assertEquals("密码不能少于8位", ShadowToast.getTextOfLatestToast());

        name.setText("Wefi_Guest");
        pwd.setText("guest2016");
        activity.findViewById(R.id.action_text_tv).performClick();
        // Finishing the activity marks the save as done. Only after that is the box's guest status
        // read back.
        TestSupport.idleUntil(activity::isFinishing, 10000);
        TestSupport.screenshot(activity, "mine-guest-network");
        JSONObject box = TestSupport.get("/index.php/config/guest/get_guest_status").getJSONObject("data");
        assertEquals("ON", box.getString("mode"));
        assertEquals("Wefi_Guest", box.getString("ssid"));
        assertEquals("guest2016", box.getString("key"));
    }
}
