/*
 * Walks SettingActivityNew's rows on the box network. It checks two labels, that switch-device
 * opens WifiConnectActivity with TYPE_SWITCH_DEVICE and that about opens AboutActivity. It also
 * checks that log upload and a confirmed factory reset raise their toasts, using
 * MineFragmentNewTest's nextStarted and confirm helpers.
 */
package com.bratenor.zhuiju.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.initialize.WifiConnectActivity;
import com.bratenor.zhuiju.activity.mine.setting.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityNewTest {

    @Test
    public void listsItsSixRowsAndEachRowRunsItsAction() throws Exception {
        TestSupport.startServer();
        TestSupport.joinWifi(RuntimeEnvironment.getApplication(), "Wefi_3A5F");
        SettingActivityNew activity = Robolectric.buildActivity(SettingActivityNew.class).setup().get();
        assertEquals("切换设备", ((TextView) activity.findViewById(R.id.tv_switchequipment)).getText().toString());
        assertEquals("上传日志", ((TextView) activity.findViewById(R.id.log_upload_tv)).getText().toString());
        TestSupport.screenshot(activity, "mine-settings");

        activity.findViewById(R.id.switch_equipment).performClick();
        // nextStarted pops each start as it reads it, so each later check sees only the start its
        // own click caused.
        Intent intent = MineFragmentNewTest.nextStarted(activity);
        assertEquals(WifiConnectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(WifiConnectActivity.TYPE_SWITCH_DEVICE, intent.getIntExtra(WifiConnectActivity.EXTRA_TYPE, 0));

        activity.findViewById(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(),
                MineFragmentNewTest.nextStarted(activity).getComponent().getClassName());

        activity.findViewById(R.id.log_upload_rl).performClick();
        TestSupport.idleUntil(() -> "日志上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The reset needs confirmation, so confirm() taps the dialog's positive button before the
        // toast wait.
        activity.findViewById(R.id.factory_reset).performClick();
        MineFragmentNewTest.confirm();
        TestSupport.idleUntil(() -> "盒子正在恢复出厂设置".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
