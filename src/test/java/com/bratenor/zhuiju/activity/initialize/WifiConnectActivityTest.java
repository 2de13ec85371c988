/*
 * Checks the box-picking screen. A WifiEvents scan is narrowed to box networks, and picking one
 * then joining it starts the launcher with CLEAR_TOP and finishes this screen. The title and the
 * help action depend on whether EXTRA_TYPE asks for a device switch. Each test resets WifiEvents
 * first.
 */
package com.bratenor.zhuiju.activity.initialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.apps.HelpActivity;
import com.bratenor.zhuiju.activity.newui.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiConnectActivityTest {

    @Before
    public void setUp() throws Exception {
        WifiEvents.reset();
    }

    @Test
    public void boxJoinedReturnsToTheMainScreenWithoutStackingIt() throws Exception {
        WifiConnectActivity activity = Robolectric.buildActivity(WifiConnectActivity.class).setup().get();
        // Only one of the three scanned networks is listed. The click and the join that follow
        // both use Wefi_3A5F.
        WifiEvents.scanned("Wefi_3A5F/[ESS]", "Guest_Wefi_3A5F/[ESS]", "HomeNet/[WPA2-PSK-CCMP][ESS]");
        shadowOf(Looper.getMainLooper()).idle();
        ListView boxes = activity.findViewById(R.id.guide_wifi_lv);
        assertEquals(1, boxes.getAdapter().getCount());
        TestSupport.screenshot(activity, "wifi-connect");
        // The click begins the attempt, and the joined broadcast sent after it completes the
        // attempt. idle() then runs the broadcast handling on the main looper before the start is
        // read.
        shadowOf(boxes).performItemClick(0);
        WifiEvents.joined("Wefi_3A5F");
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        // Only the CLEAR_TOP bit is required, and other flags may also be set. It makes Android
        // reuse a launcher already in the task instead of stacking a new one.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpOnlyWhenNotSwitchingDevice() {
        WifiConnectActivity connect = Robolectric.buildActivity(WifiConnectActivity.class).setup().get();
        // Without EXTRA_TYPE, the default title is shown and the right title action opens
        // HelpActivity.
        assertEquals("神器(未连接)", ((TextView) connect.findViewById(R.id.action_center_title_tv)).getText());
        connect.findViewById(R.id.action_right_title_tv).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());

        // With TYPE_SWITCH_DEVICE the title changes and the help action is GONE, so it is hidden
        // and takes no layout space.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiConnectActivity.class)
                .putExtra(WifiConnectActivity.EXTRA_TYPE, WifiConnectActivity.TYPE_SWITCH_DEVICE);
        WifiConnectActivity switching = Robolectric.buildActivity(WifiConnectActivity.class, intent).setup().get();
        assertEquals("切换设备", ((TextView) switching.findViewById(R.id.action_center_title_tv)).getText());
        assertEquals(View.GONE, switching.findViewById(R.id.action_right_title_tv).getVisibility());
    }
}
