/*
 * Walks GuideActivityForNewUE through its steps, with WifiEvents feeding scan and join events and
 * TestSupport.get reading what the box was told. The path is: start, pick the box's Wi-Fi from a
 * scan and enter its password, pick a network for the box to join and its key, wait while the box
 * reloads, then finish to LauncherActivity, which turns the guide off in AppUtils. After each
 * click that posts work the test idles the main looper before reading the next view or dialog. The
 * second test starts at step three; the third covers skipping the guide and leaving with back.
 */
package com.bratenor.zhuiju.activity.initialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.commonutil.AppUtils;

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
public class GuideActivityForNewUETest {

    @Before
    public void setUp() throws Exception {
        WifiEvents.reset();
    }

    /**
     * Moves the main looper's clock forward by the given seconds, running the tasks that fall due.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void guideJoinsTheBoxThenTheBoxJoinsHomeWifiThenMainScreen() throws Exception {
        GuideActivityForNewUE activity = Robolectric.buildActivity(GuideActivityForNewUE.class).setup().get();
        TestSupport.screenshot(activity, "guide-begin");
        activity.findViewById(R.id.begin_experience_btn).performClick();
        // Each step's views appear only after the click, so the test waits for the next step's
        // button or list to exist.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.guide_first_next_btn) != null, 1000);
        activity.findViewById(R.id.guide_first_next_btn).performClick();
        TestSupport.idleUntil(() -> activity.findViewById(R.id.guide_wifi_lv) != null, 1000);

        // Step two: the box's Wi-Fi among the scan results; join it with its password.
        WifiEvents.scanned("Wefi_3A5F/[WPA2-PSK-CCMP][ESS]", "HomeNet/[WPA2-PSK-CCMP][ESS]");
        shadowOf(Looper.getMainLooper()).idle();
        ListView boxes = activity.findViewById(R.id.guide_wifi_lv);
        // Of the two scan results only the box's network is listed; HomeNet is left out.
        assertEquals(1, boxes.getAdapter().getCount());
        TestSupport.screenshot(activity, "guide-second");
        shadowOf(boxes).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the box's network opens a password dialog; after OK, joined reports the phone on
        // that network.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.put_password)).setText("wefi2016");
        password.findViewById(R.id.positiveButton).performClick();
        WifiEvents.joined("Wefi_3A5F");

        // Step three: the networks the box sees; the box joins HomeNet.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.relay_wifi_tv) != null
                && ((TextView) activity.findViewById(R.id.relay_wifi_tv)).getText().toString().startsWith("点击"), 5000);
        TestSupport.screenshot(activity, "guide-third");
        // The relay prompt is ready once its text starts with 点击; tapping it lists the networks
        // the box sees, and item 0, HomeNet as the status check below shows, is chosen.
        activity.findViewById(R.id.relay_wifi_tv).performClick();
        Dialog wifis = ShadowDialog.getLatestDialog();
        shadowOf((ListView) wifis.findViewById(R.id.list_view)).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The key dialog holds its EditText as the first child of its content view.
        Dialog key = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) key.findViewById(R.id.content)).getChildAt(0)).setText("home2016");
        key.findViewById(R.id.positiveButton).performClick();
        // the app's answer to the push, not the box's new state, which comes first
        TestSupport.idleUntil(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit_text))
                .getText().toString().startsWith("盒子重启中"), 5000);
        // By the time the dialog shows its reload text, the box's station status already names
        // HomeNet.
        assertEquals("HomeNet", TestSupport.get("/index.php/config/wan/get_sta_status").getJSONObject("data").getString("ssid"));

        // The box reloads; the phone is back on its Wi-Fi, then waits for the box and reads its state.
        WifiEvents.joined("Wefi_3A5F");
        // With the phone back on the box's Wi-Fi, the clock is moved forward twice by 3 seconds
        // before waiting for the fourth step.
        idleFor(3);
        idleFor(3);
        TestSupport.idleUntil(() -> activity.findViewById(R.id.guide_fourth_finish_btn) != null, 5000);
        TestSupport.screenshot(activity, "guide-fourth");
        activity.findViewById(R.id.guide_fourth_finish_btn).performClick();
        // Finishing opens LauncherActivity and turns the guide off.
        assertEquals("com.bratenor.zhuiju.activity.newui.LauncherActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppUtils.isGuideEnabled(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void boxThatCannotJoinSaysSoAndOtherNetworkIsEnteredByHand() throws Exception {
        // Joined to the box first so showThirdGuide can open step three directly.
        TestSupport.joinWifi(RuntimeEnvironment.getApplication(), "Wefi_3A5F");
        GuideActivityForNewUE activity = Robolectric.buildActivity(GuideActivityForNewUE.class).setup().get();
        activity.showThirdGuide();
        TestSupport.idleUntil(() -> activity.findViewById(R.id.relay_wifi_tv) != null
                && ((TextView) activity.findViewById(R.id.relay_wifi_tv)).getText().toString().startsWith("点击"), 5000);
        activity.findViewById(R.id.relay_wifi_tv).performClick();
        Dialog wifis = ShadowDialog.getLatestDialog();
        shadowOf((ListView) wifis.findViewById(R.id.list_view)).performItemClick(0);
        Dialog key = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) key.findViewById(R.id.content)).getChildAt(0)).setText("wrong-key");
        key.findViewById(R.id.positiveButton).performClick();
        TestSupport.idleUntil(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit_text))
                .getText().toString().startsWith("盒子重启中"), 5000);
        WifiEvents.joined("Wefi_3A5F");
        idleFor(3);
        idleFor(3);
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> "盒子未连接到互联网".equals(((TextView) loading.findViewById(R.id.dialog_submit_text))
                .getText().toString()), 5000);
        assertNull(activity.findViewById(R.id.guide_fourth_finish_btn));

        // Choosing other_wifi starts OtherWifiConfigActivity for a result; an OK result, even with
        // an empty intent, moves on to the fourth step.
        activity.findViewById(R.id.relay_wifi_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.other_wifi).performClick();
        Intent other = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OtherWifiConfigActivity.class.getName(), other.getComponent().getClassName());
        shadowOf(activity).receiveResult(other, Activity.RESULT_OK, new Intent());
        TestSupport.idleUntil(() -> activity.findViewById(R.id.guide_fourth_finish_btn) != null, 2000);
    }

    @Test
    public void skipDialogAndBackTwiceToExit() {
        // Three activities here share the guide flag in AppUtils, so order matters: the negative
        // answer leaves it on, which lets the positive answer be seen turning it off.
        GuideActivityForNewUE stay = Robolectric.buildActivity(GuideActivityForNewUE.class).setup().get();
        stay.findViewById(R.id.look_around_tv).performClick();
        assertEquals("确定今后不再显示设置引导了吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // Declining still leaves the guide, going on to LauncherActivity.
        assertEquals("com.bratenor.zhuiju.activity.newui.LauncherActivity",
                shadowOf(stay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppUtils.isGuideEnabled(RuntimeEnvironment.getApplication()));

        GuideActivityForNewUE skip = Robolectric.buildActivity(GuideActivityForNewUE.class).setup().get();
        skip.findViewById(R.id.look_around_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertFalse(AppUtils.isGuideEnabled(RuntimeEnvironment.getApplication()));

        // Logged in first so the logout done by the second back press can be seen.
        MyApp.getInstance().setLoggedIn(true);
        GuideActivityForNewUE back = Robolectric.buildActivity(GuideActivityForNewUE.class).setup().get();
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back only warns with a toast; the second closes the activity and logs out.
        assertEquals(back.getString(R.string.back_confirm), ShadowToast.getTextOfLatestToast());
        assertFalse(back.isFinishing());
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
        assertFalse(MyApp.getInstance().isLoggedIn());
    }
}
