/*
 * Tests LauncherActivity opened through TestSupport.openLauncher, with the navigation drawer
 * waited on until the guest switch is enabled and the internet status is filled. Helpers let the
 * drawer's slide finish by drawing the window, find dialogs that belong to this test's activity,
 * and read short class names of started screens. boxState and setBox reach the server's box state
 * by reflection so a test can change what the box reports. tearDown finishes the activity so a
 * late reply cannot show a dialog during another test.
 */
package com.bratenor.zhuiju.activity.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.follow.FollowFragment;
import com.bratenor.zhuiju.activity.global.CmdUtils;
import com.bratenor.zhuiju.activity.global.UpdateChecker;
import com.bratenor.zhuiju.commonutil.TokenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen: sign-in, the drawer with the box's state, the network-state service, storage warnings, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherActivityTest {

    /**
     * The app context shared by every test, used here to change the phone's Wi-Fi.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private LauncherActivity activity;
    private NavigationDrawerFragment drawer;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.openLauncher();
        // The drawer is looked up by its container id, not by a tag.
        drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_fg);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits until the drawer's box state has loaded: the guest switch is enabled and the
        // internet status has text.
        TestSupport.settleUntil(() -> drawer.guestSwitch.isEnabled() && drawer.internetStatus.getText().length() > 0, 10000);
    }

    @After
    public void tearDown() {
        activity.finish(); // so a late upgrade reply shows no dialog in a later test
    }

    private FollowFragment follow() {
        return (FollowFragment) activity.getSupportFragmentManager().findFragmentByTag("FollowFragment");
    }

    /** Lets the drawer's slide finish: its scroller moves on when the window draws. */
    private void settle() {
        // Draws the decor into a full-size ARGB bitmap 40 times, advancing the looper 20 ms before
        // each draw, which gives about 800 ms of simulated animation.
        View decor = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(new android.graphics.Canvas(bitmap));
        }
    }

    /** The dialog with this title shown on this test's activity (a late reply may show one on an earlier test's). */
    private Dialog dialog(String title) {
        // ShadowDialog keeps every dialog ever shown. A dialog is taken only when it is still
        // showing, its title matches, and the base context of its wrapped context is this
        // activity. Otherwise null is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView view = (TextView) d.findViewById(R.id.title);
            if (d.isShowing() && view != null && title.contentEquals(view.getText())
                    && ((android.content.ContextWrapper) d.getContext()).getBaseContext() == activity) {
                return d;
            }
        }
        return null;
    }

    private String nextStarted() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started. Otherwise it gives the class name relative to the
        // app package, such as .activity.mine.setting.AboutActivity.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /** The stand-in box's state (the server may sit in another sandbox's class loader, so by reflection). */
    public static Object boxState() throws Exception {
        // The server object is published as a system property. Its public box field holds a
        // private state field, which setAccessible opens for reading.
        Object server = System.getProperties().get("standin.server");
        Object box = server.getClass().getField("box").get(server);
        java.lang.reflect.Field field = box.getClass().getDeclaredField("state");
        field.setAccessible(true);
        return field.get(box);
    }

    /**
     * Calls getJSONArray, getJSONObject(0) and put by reflection on the box state, so only the
     * first object of the named array is changed, for example storage[0].status.
     */
    private static void setBox(String array, String key, Object value) throws Exception {
        Object state = boxState();
        Object item = state.getClass().getMethod("getJSONArray", String.class).invoke(state, array);
        item = item.getClass().getMethod("getJSONObject", int.class).invoke(item, 0);
        item.getClass().getMethod("put", String.class, Object.class).invoke(item, key, value);
    }

    @Test
    public void signsInShowsFollowedSeriesAndBoxStateThenOffersTheUpgrade() throws Exception {
        // Sign-in leads to the upgrade offer for V1.2.4. The token must be valid and equal
        // MyApp.deviceBrand.
        TestSupport.idleUntil(() -> dialog("发现新版本V1.2.4") != null, 10000);
        assertTrue(TokenUtil.isTokenValid());
        assertEquals(TokenUtil.getToken(), MyApp.deviceBrand);
        assertTrue(follow().isVisible());
        assertEquals("我的盒子", drawer.deviceTitle.getText().toString());
        assertEquals("Wefi_3A5F", drawer.deviceSsid.getText().toString());
        assertEquals("未连接", drawer.internetStatus.getText().toString());
        assertFalse(drawer.guestSwitch.isChecked());
        TestSupport.screenshot(activity, "launcher-drawer");

        dialog("发现新版本V1.2.4").findViewById(R.id.positiveButton).performClick();
        // Confirming the offer starts the firmware upgrade screen, while the current firmware is
        // still reported as 1.2.3.
        assertEquals(".activity.mine.upgrade.FirmwareUpgradeActivityNew", nextStarted());
        assertEquals("1.2.3", MyApp.getInstance().getFirmware().getCur_version_name());
    }

    @Test
    public void guestSwitchAndInternetStatusFollowTheBox() throws Exception {
        drawer.guestSwitch.performClick();
        // The switch waits until it is enabled again and checked, after which the box is asked
        // directly whether the guest mode is ON.
        TestSupport.idleUntil(() -> drawer.guestSwitch.isEnabled() && drawer.guestSwitch.isChecked(), 10000);
        assertEquals("ON", TestSupport.get("/index.php/config/guest/get_guest_status").getJSONObject("data").getString("mode"));

        // Posts new station settings straight to the box, bypassing the app. The drawer is then
        // closed and reopened, each time with settle, and the status must come to show HomeNet.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(
                MyApp.baseUrl + "/index.php/config/wan/set_sta_config").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("{\"ssid\":\"HomeNet\",\"key\":\"home2016\"}".getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        drawer.closeDrawer();
        settle();
        drawer.openDrawer();
        settle();
        TestSupport.idleUntil(() -> "HomeNet".contentEquals(drawer.internetStatus.getText()), 10000);
    }

    @Test
    public void drawerItemsAndHeaderButtonsOpenTheirScreens() {
        // Clickable views and expected screens are paired by index, so the two arrays must stay
        // the same length and order.
        int[] items = {R.id.nv_item_internet_ll, R.id.nv_item_guest_ll, R.id.nv_item_more_screen_ll, R.id.nv_item_more_ll,
                R.id.nv_item_help_ll, R.id.nv_item_about_ll, R.id.device_state_rl, R.id.nv_toggle_to_online,
                R.id.no_device_notice_bar, R.id.header_view_right_iv};
        String[] screens = {".activity.mine.internet.RelayConfigActivity", ".activity.mine.share2.Share2Activity",
                ".activity.mine.problems.MultiScreenActivity", ".activity.mine.wifi.MoreConfigActivity",
                ".activity.mine.problems.ProblemsActivity", ".activity.mine.setting.AboutActivity",
                ".activity.mine.AboutVideoSmartActivity", ".activity.follow.online.PlaysClassifyActivity",
                ".activity.initialize.WifiConnectActivity", ".activity.follow.download.DownloadActivity"};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            assertEquals(screens[i], nextStarted());
        }
        // The drawer starts open and stays open through the clicks. The header's left button
        // closes it once settle lets the slide end.
        assertTrue(drawer.isDrawerOpen());
        activity.findViewById(R.id.action_left_ll).performClick();
        settle();
        assertFalse(drawer.isDrawerOpen());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnTheSecondPress() throws Exception {
        assertTrue(drawer.isDrawerOpen());
        // The first back press closes the drawer, returns true and shows no toast. The second
        // shows the exit prompt. The third, within the prompt's window, finishes the activity and
        // logs the user out.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        settle();
        assertFalse(drawer.isDrawerOpen());
        assertNull(ShadowToast.getLatestToast());
        TestSupport.screenshot(activity, "launcher-main");

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次确认退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
        assertFalse(MyApp.getInstance().isLoggedIn());
    }

    @Test
    public void teachPageSwallowsBackUntilTapped() {
        activity.showTeachPopup(activity.getWindow().getDecorView(), 3);
        // While the teach popup shows, back is consumed and the popup stays. Only a tap on its
        // content dismisses it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(activity.teachPopup.isShowing());
        activity.teachPopup.getContentView().performClick();
        assertFalse(activity.teachPopup.isShowing());
    }

    @Test
    public void networkStateServiceReportsTheBoxLostOrReachedFromAnotherNetwork() throws Exception {
        // On another Wi-Fi, the follow page starts loading while the box is still reached. After
        // the box shuts down, loading stops, the no-device bar shows and the drawer title reports
        // no device.
        TestSupport.joinWifi(app, "HomeNet");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.idleUntil(() -> follow().isLoading, 10000);
        assertEquals("我的盒子", drawer.deviceTitle.getText().toString());

        TestSupport.get("/index.php/config/sys/sys_shutdown");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.idleUntil(() -> !follow().isLoading, 10000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_device_notice_bar).getVisibility());
        assertEquals("未连接设备", drawer.deviceTitle.getText().toString());
    }

    @Test
    public void storageWarningsOfferFormattingAndTheBoxCommandIsSent() throws Exception {
        // A box reporting no card gives a dialog that cannot be cancelled. A box reporting an
        // unformatted card gives a dialog whose confirm opens the storage screen with
        // extra_is_direct_format set to true.
        setBox("storage", "status", "no sd card");
        new UpdateChecker().check(activity, activity.storageHandler);
        TestSupport.idleUntil(() -> dialog("未检测到SD卡") != null, 10000);
        assertFalse(shadowOf(dialog("未检测到SD卡")).isCancelable());

        setBox("storage", "status", "no format");
        new UpdateChecker().check(activity, activity.storageHandler);
        TestSupport.idleUntil(() -> dialog("检测到无效SD卡") != null, 10000);
        dialog("检测到无效SD卡").findViewById(R.id.positiveButton).performClick();
        Intent format = shadowOf(activity).getNextStartedActivity();
        assertEquals(".activity.mine.storage.PlugStorageActivity", format.getComponent().getShortClassName());
        assertTrue(format.getBooleanExtra("extra_is_direct_format", false));

        // The command is checked on the box side: its state must come to contain killall nqa.
        new CmdUtils().sendRemoveNqa(app, activity.messageHandler);
        TestSupport.idleUntil(() -> {
            try {
                return boxState().toString().contains("killall nqa");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000);
    }

}
