/*
 * Checks ShutdownActivity against the box. A confirmed shutdown returns to WifiConnectActivity,
 * finishes the screen and leaves the box not answering. A cancelled reboot only closes its dialog,
 * and a confirmed reboot returns to WifiConnectActivity. A reboot sent after the box was shut down
 * shows the failure toast and keeps the screen open.
 */
package com.bratenor.zhuiju.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.initialize.WifiConnectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShutdownActivityTest {

    private ShutdownActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.joinWifi(RuntimeEnvironment.getApplication(), "Wefi_3A5F");
        activity = Robolectric.buildActivity(ShutdownActivity.class).setup().get();
    }

    @Test
    public void confirmedShutdownTurnsTheBoxOffAndReturnsToConnect() throws Exception {
        TestSupport.screenshot(activity, "mine-shutdown");
        activity.findViewById(R.id.shutdown_btn_iv).performClick();
        MineFragmentNewTest.confirm();
        assertEquals(WifiConnectActivity.class.getName(),
                MineFragmentNewTest.nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("盒子正在关机", ShadowToast.getTextOfLatestToast());
        // After shutdown the box is expected to refuse requests, so TestSupport.get must throw
        // IOException, and any answer fails the test.
        try {
            TestSupport.get("/index.php/config/sys/sys_get_sysinfo");
            throw new AssertionError("the box still answers");
        } catch (IOException expected) {
        }
    }

    @Test
    public void rebootReturnsToConnectAndAFailedOneStays() throws Exception {
        activity.findViewById(R.id.reboot_btn_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The negative button closes the dialog and starts nothing. The reboot button is then
        // tapped again for a fresh dialog to confirm.
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        activity.findViewById(R.id.reboot_btn_iv).performClick();
        MineFragmentNewTest.confirm();
        assertEquals(WifiConnectActivity.class.getName(),
                MineFragmentNewTest.nextStarted(activity).getComponent().getClassName());
        assertEquals("盒子正在重启", ShadowToast.getTextOfLatestToast());

        // A fresh instance gives the failure case its own screen and an empty list of started
        // activities.
        ShutdownActivity again = Robolectric.buildActivity(ShutdownActivity.class).setup().get();
        // Shutting the box down through its endpoint first makes the next reboot request fail.
        TestSupport.get("/index.php/config/sys/sys_shutdown");
        again.findViewById(R.id.reboot_btn_iv).performClick();
        MineFragmentNewTest.confirm();
        // The failure toast may take up to 15 s. After it shows, there must be no start and no
        // finish.
        TestSupport.idleUntil(() -> "重启失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }
}
