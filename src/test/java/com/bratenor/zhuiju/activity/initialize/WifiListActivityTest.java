/*
 * Drives WifiListActivity through scan and join broadcasts from WifiEvents. A protected box asks
 * for its admin password and, once joined, opens GuestApproveActivity with that password and the
 * gateway. An open new box times out if no join arrives, and opens DeviceInitActivity when one
 * does. The re-login mode hides the list until a rescan finds another box. The watch button with
 * no box opens MainActivity.
 */
package com.bratenor.zhuiju.activity.initialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiListActivityTest {

    @Before
    public void setUp() throws Exception {
        WifiEvents.reset();
    }

    /**
     * The scan is broadcast only after setup, so the activity is already running when it arrives.
     * idle() then lets it rebuild the list before callers read rows.
     */
    private static WifiListActivity scanned(String... networks) {
        WifiListActivity activity = Robolectric.buildActivity(WifiListActivity.class).setup().get();
        WifiEvents.scanned(networks);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void boxJoinedWithItsPasswordThenAccessIsAskedFor() throws Exception {
        // Guest_ and HomeNet are scanned alongside the box, and the box is expected in the first
        // row.
        WifiListActivity activity = scanned("Wefi_3A5F/[WPA2-PSK-CCMP][ESS]", "Guest_Wefi_3A5F/[ESS]", "HomeNet/[WPA2][ESS]");
        ListView list = activity.findViewById(R.id.listViewWifiScaned);
        // getChildAt(0) reads the first laid-out row view, which exists only because the helper's
        // idle() let the list lay out.
        assertEquals("Wefi_3A5F", ((TextView) list.getChildAt(0).findViewById(R.id.ssid_text)).getText());
        TestSupport.screenshot(activity, "wifi-list");
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog password = ShadowDialog.getLatestDialog();
        // The dialog title embeds the clicked SSID, so the exact text changes with the network
        // name.
        assertEquals("请输入 Wefi_3A5F 的管理密码", ((TextView) password.findViewById(R.id.title)).getText());
        ((EditText) password.findViewById(R.id.put_password)).setText("wefi2016");
        password.findViewById(R.id.positiveButton).performClick();
        // The join broadcast follows the password confirm, and the next start is read only after
        // idle() has handled it.
        WifiEvents.joined("Wefi_3A5F");
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuestApproveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wefi2016", next.getStringExtra("pwd"));
        // A default of true makes a missing is_guest extra fail the check, not pass it.
        assertFalse(next.getBooleanExtra("is_guest", true));
        // The gateway extra is the address of the network joined just before, 127.0.0.1.
        assertEquals("127.0.0.1", next.getStringExtra("get_way_ip"));
    }

    @Test
    public void newBoxThatDoesNotJoinTimesOutAndJoinedGoesToSetup() {
        // The only network is open, with [ESS] and no encryption flags.
        WifiListActivity activity = scanned("Wefi_NEW1/[ESS]");
        ListView list = activity.findViewById(R.id.listViewWifiScaned);
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Thirty seconds of looper time with no join is enough to reach the connect timeout. The
        // timeout toast shows and progressDialog is dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("连接超时，请确认密码后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());

        // A second click on the same row starts a new attempt. This time the join arrives, and the
        // new box leads to DeviceInitActivity rather than GuestApproveActivity.
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        WifiEvents.joined("Wefi_NEW1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DeviceInitActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingBoxesListsOtherBoxesOnceARescanFindsThem() {
        // The phone is already on Wefi_3A5F and is_re_login is set, so a scan holding only that
        // box leaves the list GONE.
        TestSupport.joinWifi(RuntimeEnvironment.getApplication(), "Wefi_3A5F");
        WifiListActivity activity = Robolectric.buildActivity(WifiListActivity.class,
                new Intent().putExtra("is_re_login", true)).setup().get();
        ListView list = activity.findViewById(R.id.listViewWifiScaned);
        WifiEvents.scanned("Wefi_3A5F/[WPA2-PSK-CCMP][ESS]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getVisibility());

        // After the btn1Layout tap, a scan that adds Wefi_NEW1 makes the list VISIBLE.
        activity.btn1Layout.performClick();
        WifiEvents.scanned("Wefi_3A5F/[WPA2-PSK-CCMP][ESS]", "Wefi_NEW1/[ESS]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void goWatchWithoutABoxOpensTheMainScreen() throws Exception {
        // Calling scanned() with no arguments broadcasts an empty scan, so there is no box to
        // pick.
        WifiListActivity activity = scanned();
        activity.findViewById(R.id.go_watch_iv).performClick();
        // Waits up to 5000 ms for the activity to finish before reading the started intent.
        TestSupport.idleUntil(activity::isFinishing, 5000);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
