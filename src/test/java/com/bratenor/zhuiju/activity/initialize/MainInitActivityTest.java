/*
 * Checks MainInitActivity's launch routing. On a first run it starts nothing at once and opens the
 * new guide screen after a delay, unless its back key closed it first. With the guide turned off
 * and a box SSID joined, it opens the launcher screen.
 */
package com.bratenor.zhuiju.activity.initialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.commonutil.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainInitActivityTest {

    @Test
    public void firstRunShowsSplashThenOpensGuideUnlessClosed() throws Exception {
        MainInitActivity activity = Robolectric.buildActivity(MainInitActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.img_header_view_back_key) instanceof ImageView);
        // Nothing has started right after setup, so the guide start is delayed rather than
        // immediate.
        assertNull(shadowOf(activity).getNextStartedActivity());
        MainInitActivity closed = Robolectric.buildActivity(MainInitActivity.class).setup().get();
        closed.findViewById(R.id.img_header_view_back_key).performClick();

        // Thread.sleep passes real wall-clock time and does not move the looper clock. idle() then
        // runs whatever has come due on the main looper. The guide is only expected after this
        // wait, which both instances share.
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The guide class is named by a string literal, so renaming GuideActivityForNewUE means
        // updating this text too.
        assertEquals("com.bratenor.zhuiju.activity.initialize.GuideActivityForNewUE",
                next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(closed.isFinishing());
        // The instance closed by its back key is finishing and started nothing, even after the
        // delay passed.
        assertNull(shadowOf(closed).getNextStartedActivity());
    }

    @Test
    public void boxOnWifiAfterGuideGoesStraightToMainScreen() {
        // Turning the guide off and joining the box SSID before the activity is built is what
        // selects the launcher path over the guide.
        AppUtils.setGuideEnabled(RuntimeEnvironment.getApplication(), false);
        TestSupport.joinWifi(RuntimeEnvironment.getApplication(), "Wefi_3A5F");
        MainInitActivity activity = Robolectric.buildActivity(MainInitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.bratenor.zhuiju.activity.newui.LauncherActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
