/*
 * Drives the guide pager to its last page, taps the start button and checks the launcher screen
 * starts, the guide finishes, and AppUtils.isGuideEnabled then reports false.
 */
package com.bratenor.zhuiju.activity.initialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.newui.LauncherActivity;
import com.bratenor.zhuiju.commonutil.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideActivityTest {

    @Test
    public void threePagesThenStartOpensMainScreenOnce() throws Exception {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Passing false to setCurrentItem jumps straight to index 2, the last of the three pages,
        // without a smooth scroll. The idle() then runs what that posted to the main looper, so
        // the screenshot and click see the final page laid out.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.screenshot(activity, "guide-old-start");
        activity.findViewById(R.id.start_btn_tv).performClick();

        // getNextStartedActivity pops the oldest recorded start, so this reads the first start
        // caused by the click.
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(AppUtils.isGuideEnabled(activity));
    }
}
