/*
 * Runs the more-settings screen against the box and holds two helpers that the other mine tests
 * reuse. nextStarted polls for the next started intent, and confirm taps the latest dialog's
 * positive button. The tests check the free-space text and which storage screen opens, and that
 * log upload and a confirmed factory reset reach the box.
 */
package com.bratenor.zhuiju.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.mine.storage.PlugStorageActivity;
import com.bratenor.zhuiju.activity.mine.wifi.MoreConfigActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The more-settings screen (MineFragmentNew in MoreConfigActivity) against the box stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineFragmentNewTest {

    private MoreConfigActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.joinWifi(RuntimeEnvironment.getApplication(), "Wefi_3A5F");
        activity = Robolectric.buildActivity(MoreConfigActivity.class).setup().get();
    }

    /**
     * Polls for up to 10 s, so starts that come some time after a click are still caught.
     * getNextStartedActivity removes what it returns, so the one-element array carries that intent
     * out of the lambda instead of calling it twice.
     */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    /** Clicks the positive button of the dialog on screen. */
    public static void confirm() {
        // getLatestDialog returns the dialog shown last, so call this right after the click that
        // opens the confirm dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positiveButton).performClick();
    }

    @Test
    public void showsTheCardsFreeSpaceAndOpensTheStorageScreenOfTheModel() throws Exception {
        TextView left = activity.findViewById(R.id.tv_storager_lave);
        // The free-space text arrives after the page loads, so the wait is on its length becoming
        // non-zero.
        TestSupport.idleUntil(() -> left.length() > 0, 10000);
        assertEquals("剩余空间21.4G", left.getText().toString());
        TestSupport.screenshot(activity, "mine-more-settings");

        activity.findViewById(R.id.more_seting_storage).performClick();
        assertEquals(PlugStorageActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The fragment is fetched from mine_fragment to call openStorage with model A2 directly.
        // That opens StorageActivityNew, not the PlugStorageActivity that the row click opened.
        MineFragmentNew fragment = (MineFragmentNew) activity.getSupportFragmentManager().findFragmentById(R.id.mine_fragment);
        fragment.openStorage("A2");
        assertEquals(StorageActivityNew.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void logUploadAndConfirmedFactoryResetReachTheBox() throws Exception {
        activity.findViewById(R.id.more_seting_upper_log).performClick();
        TestSupport.idleUntil(() -> "日志上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // Calling sys_upgrade on the box before the reset means the 1.2.3 read afterwards reflects
        // the reset, not the untouched starting version.
        TestSupport.get("/index.php/config/sys/sys_upgrade");
        activity.findViewById(R.id.more_seting_recorve).performClick();
        confirm();
        TestSupport.idleUntil(() -> "盒子正在恢复出厂设置".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("1.2.3", TestSupport.get("/index.php/config/sys/sys_get_firmware")
                .getJSONObject("data").getString("cur_version_name"));

        // The back title area finishes the activity.
        activity.findViewById(R.id.action_back_title_ll).performClick();
        assertTrue(activity.isFinishing());
    }
}
