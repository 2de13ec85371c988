/*
 * Builds AboutVideoSmartActivity on the box network and waits until its serial, MAC and firmware
 * fields are filled from the box. It then follows the offered upgrade:
 * FirmwareUpgradeActivityNew's button moves the box from 1.2.3 to 1.2.4, read back from the box. A
 * second test posts firmware info to the activity's handler, which forces the upgrade screen, sets
 * MyApp.upgradeForced and makes back do nothing.
 */
package com.bratenor.zhuiju.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.mine.upgrade.FirmwareUpgradeActivityNew;
import com.bratenor.zhuiju.bean.FirmwareBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** About the box: its Wi-Fi, MAC, serial and firmware, and the firmware upgrade it offers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutVideoSmartActivityTest {

    private AboutVideoSmartActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.joinWifi(RuntimeEnvironment.getApplication(), "Wefi_3A5F");
        // Clearing the firmware on MyApp before setup means the activity starts with no firmware
        // info set.
        MyApp.getInstance().setFirmware(null);
        activity = Robolectric.buildActivity(AboutVideoSmartActivity.class).setup().get();
    }

    /**
     * The waits below treat an empty result as a field not yet filled.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBoxAndOpensTheUpgradeItOffers() throws Exception {
        // The serial must carry its bd# prefix, and the MAC and version only need to be non-empty.
        // The wait is bounded at 15000 ms.
        TestSupport.idleUntil(() -> text(R.id.device_sn_number_tv).startsWith("bd#")
                && !text(R.id.device_mac_number_tv).isEmpty() && !text(R.id.device_version_number_tv).isEmpty(), 15000);
        assertEquals("Wefi_3A5F", text(R.id.wifi_name_tv));
        assertEquals("A0:2C:36:5F:3A:5F", text(R.id.device_mac_number_tv));
        assertEquals("bd#ZX1502000417", text(R.id.device_sn_number_tv));
        assertEquals("V1.2.3", text(R.id.device_version_number_tv));
        // The upgrade row names V1.2.4, one step above the shown V1.2.3, and MyApp.upgradeForced
        // stays false for that gap.
        assertEquals("发现新版本V1.2.4", text(R.id.check_upgrade_tv));
        assertFalse(MyApp.upgradeForced);
        TestSupport.screenshot(activity, "mine-about-box");

        activity.findViewById(R.id.check_upgrade_tv).performClick();
        assertEquals(FirmwareUpgradeActivityNew.class.getName(),
                MineFragmentNewTest.nextStarted(activity).getComponent().getClassName());
        // Robolectric does not launch started activities, so the upgrade screen is built here by
        // hand to carry on.
        FirmwareUpgradeActivityNew upgrade = Robolectric.buildActivity(FirmwareUpgradeActivityNew.class).setup().get();
        TestSupport.screenshot(upgrade, "mine-firmware-upgrade");
        upgrade.findViewById(R.id.firmware_upgrade_btn).performClick();
        TestSupport.idleUntil(upgrade::isFinishing, 10000);
        // Reading cur_version_name from the box shows the upgrade reached it, after waiting up to
        // 10 s for the screen to finish.
        assertEquals("1.2.4", TestSupport.get("/index.php/config/sys/sys_get_firmware")
                .getJSONObject("data").getString("cur_version_name"));
    }

    @Test
    public void firmwareAMajorVersionBehindTheAppForcesTheUpgradeScreen() throws Exception {
        TestSupport.idleUntil(() -> !text(R.id.device_version_number_tv).isEmpty(), 15000);
        // The info is posted only after the normal load has filled the version field, so this
        // message is handled after that load. MSG_FIRMWARE_INFO carries a FirmwareBean of 0.9.8
        // and 1.0.2.
        activity.handler.obtainMessage(AboutVideoSmartActivity.MSG_FIRMWARE_INFO, new FirmwareBean("0.9.8", "1.0.2"))
                .sendToTarget();
        assertEquals(FirmwareUpgradeActivityNew.class.getName(),
                MineFragmentNewTest.nextStarted(activity).getComponent().getClassName());
        assertTrue(MyApp.upgradeForced);
        FirmwareUpgradeActivityNew upgrade = Robolectric.buildActivity(FirmwareUpgradeActivityNew.class).setup().get();
        // With upgradeForced set, back is ignored and the screen stays open.
        upgrade.onBackPressed();
        assertFalse(upgrade.isFinishing());
    }
}
