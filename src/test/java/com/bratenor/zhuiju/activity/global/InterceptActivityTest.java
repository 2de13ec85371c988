/*
 * Exercises InterceptActivity, opened with one AppInfoEntity in its intent, through the traffic
 * count kept by AppUtils, the user-action broadcast it sends and the progress broadcasts it hears
 * on LocalBroadcastManager. Progress is sent with sendBroadcastSync, so each assertion after it
 * sees the dialog already updated. The OK test needs its steps in this order: record traffic,
 * open, answer, let the auto-close time pass, write the APK, then report 100.
 */
package com.bratenor.zhuiju.activity.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.bean.AppInfoEntity;
import com.bratenor.zhuiju.commonutil.AppConstants;
import com.bratenor.zhuiju.commonutil.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The download intercept dialog: traffic so far, install at once or after the download's progress, cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterceptActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The fourth argument, 1550, is the amount OK adds to the traffic count, and the package name
     * gives the APK file name com.demo.chess.apk.
     */
    private final AppInfoEntity chess = new AppInfoEntity("象棋", "1.0.0", 1, 1550, "", "", 0, 0, "com.demo.chess");

    private InterceptActivity open() {
        return Robolectric.buildActivity(InterceptActivity.class,
                new Intent(app, InterceptActivity.class).putExtra("name", chess)).setup().get();
    }

    /**
     * Walks the recorded broadcasts newest first and returns action_int of the latest user-action
     * one; -1 means none was sent or it had no such extra. OK gives 0 and cancel gives 1.
     */
    private int lastUserAction() {
        for (int i = shadowOf(app).getBroadcastIntents().size() - 1; i >= 0; i--) {
            Intent intent = shadowOf(app).getBroadcastIntents().get(i);
            if ("com.zhixiang.broadcast.useraction".equals(intent.getAction())) {
                return intent.getIntExtra("action_int", -1);
            }
        }
        return -1;
    }

    @Test
    public void okInstallsWhenTheDownloadReachesOneHundredAndCountsTheTraffic() throws Exception {
        // 3 × 200 × 1024 × 3600 bytes, three hours at 200 × 1024 bytes a second, is 2,211,840,000
        // in all; the dialog shows it as 3小时0分钟.
        AppUtils.recordDownloadSize(app, 3L * 200 * 1024 * 3600);
        InterceptActivity activity = open();
        assertEquals("象棋", ((TextView) activity.findViewById(R.id.textViewinterceptappname)).getText().toString());
        assertEquals("3小时0分钟", ((TextView) activity.findViewById(R.id.flow_time_count_tv)).getText().toString());

        TestSupport.screenshot(activity, "intercept");
        activity.findViewById(R.id.button_OK).performClick();
        assertEquals(0, lastUserAction());
        // 2,211,840,000 + 1550 = 2,211,841,550: the entity's size is added to the traffic recorded
        // before opening.
        assertEquals(3L * 200 * 1024 * 3600 + 1550, AppUtils.getFlowCount(app));
        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.intercept_download_pb);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btns_ll).getVisibility());

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        broadcasts.sendBroadcastSync(new Intent("com.zhixiang.broadcast.intercept_download_PROCESS").putExtra("process_int", 40));
        assertEquals(40, progress.getProgress());
        // The dialog's 20-second close leaves a dialog the user answered open for the install.
        Thread.sleep(21 * 1000L);
        // The sleep is real time, so this test runs for more than 21 seconds.
        assertFalse(activity.isFinishing());
        // The file gets 1550 bytes, the entity's size, and must exist before progress reaches 100,
        // because the install intent points at this path.
        File apk = new File(AppConstants.APK_DOWNLOAD_PATH + "com.demo.chess.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[1550]);
        }
        broadcasts.sendBroadcastSync(new Intent("com.zhixiang.broadcast.intercept_download_PROCESS").putExtra("process_int", 100));
        // Reaching 100 starts an activity whose data is the APK file, and the dialog then closes.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(apk.getPath(), install.getData().getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelTellsTheUserActionAndCloses() throws Exception {
        InterceptActivity activity = open();
        activity.findViewById(R.id.button_cancel).performClick();
        assertEquals(1, lastUserAction());
        assertTrue(activity.isFinishing());
    }
}
