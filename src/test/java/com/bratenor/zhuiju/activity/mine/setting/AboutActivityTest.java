/*
 * Builds the about screen and checks that the version line reads exactly 追剧 V1.3.23. It saves a
 * screenshot and then checks that the disclaimer row starts ServicesActivity, read through
 * MineFragmentNewTest.nextStarted.
 */
package com.bratenor.zhuiju.activity.mine.setting;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.apps.ServicesActivity;
import com.bratenor.zhuiju.activity.mine.MineFragmentNewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutActivityTest {

    @Test
    public void showsTheAppVersionAndOpensTheDisclaimer() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The expected text is fixed, so this assertion fails whenever the app's version name
        // changes.
        assertEquals("追剧 V1.3.23", ((TextView) activity.findViewById(R.id.about_version_tv)).getText().toString());
        TestSupport.screenshot(activity, "mine-about-app");
        activity.findViewById(R.id.about_services_rl).performClick();
        assertEquals(ServicesActivity.class.getName(),
                MineFragmentNewTest.nextStarted(activity).getComponent().getClassName());
    }
}
