/*
 * Checks the help screens against the HTML they open: asset reads the page an intent names from
 * the app's assets, and title reads a screen's TextView. The first test clicks every problem cell,
 * then the help, disclaimer and back buttons. The second walks the multi-screen guide list, one
 * guide's pager with its dots and link buttons, and the older guide list. Started activities come
 * from Robolectric's queue through getNextStartedActivity, which removes each intent it returns,
 * so every click is checked right after it.
 */
package com.bratenor.zhuiju.activity.mine.problems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.apps.HelpActivity;
import com.bratenor.zhuiju.activity.apps.ServicesActivity;
import com.bratenor.zhuiju.activity.global.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Help: the problem pages, the multi-screen guides, help and disclaimer screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProblemsTest {

    private static String asset(String uri) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open(uri.substring("file:///android_asset/".length()))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The cast is unchecked, so the id must name a TextView in that activity.
     */
    private static String title(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachProblemOpensItsPageAndHelpOpensAndCloses() throws Exception {
        ProblemsActivity problems = Robolectric.buildActivity(ProblemsActivity.class).setup().get();
        TestSupport.screenshot(problems, "problems");
        GridView grid = (GridView) problems.findViewById(R.id.problems_gv);
        // The grid must hold 8 cells. Each click must start WebViewActivity, and the asset page it
        // names must carry a title equal to the key_name extra; a mismatch fails with that name as
        // the message.
        assertEquals(8, grid.getCount());
        for (int i = 0; i < grid.getCount(); i++) {
            grid.performItemClick(null, i, i);
            Intent page = shadowOf(problems).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            String name = page.getStringExtra("key_name");
            assertTrue(name, asset(page.getStringExtra("key_uri")).contains("<title>" + name + "</title>"));
        }

        problems.findViewById(R.id.action_right_title_tv).performClick();
        Intent help = shadowOf(problems).getNextStartedActivity();
        // HelpActivity is built from the very intent the help button started, so it receives
        // whatever extras the problems screen put in.
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertEquals("帮助", title(helpActivity, R.id.action_title_tv));
        helpActivity.findViewById(R.id.action_back_title_ll).performClick();
        assertTrue(helpActivity.isFinishing());

        // The disclaimer screen is built on its own, with no intent from another screen.
        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        assertEquals("免责声明", title(services, R.id.action_title_tv));
        services.findViewById(R.id.action_back_title_ll).performClick();
        assertTrue(services.isFinishing());

        problems.findViewById(R.id.action_back_title_ll).performClick();
        assertTrue(problems.isFinishing());
    }

    @Test
    public void multiScreenGuidesShowTheirPagesAndOpenTheirLinks() throws Exception {
        MultiScreenActivity list = Robolectric.buildActivity(MultiScreenActivity.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.problems_gv);
        assertEquals(3, grid.getCount());
        // The click goes to the icon inside the third cell rather than to the cell. The guide it
        // starts is identified by its title extra.
        grid.getChildAt(2).findViewById(R.id.problem_icon_iv).performClick();
        Intent tv = shadowOf(list).getNextStartedActivity();
        assertEquals("电视怎么看", tv.getStringExtra("title"));

        MultiScreenContentActivity content = Robolectric.buildActivity(MultiScreenContentActivity.class, tv)
                .setup().get();
        TestSupport.screenshot(content, "multi-screen-tv");
        assertEquals("电视怎么看", title(content, R.id.action_center_title_tv));
        ViewPager pager = (ViewPager) content.findViewById(R.id.viewpager);
        LinearLayout dots = (LinearLayout) content.findViewById(R.id.dot_ll);
        // One dot per pager page: both counts are 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        // After moving to page 1, the second dot's drawable must come from dot_enable and the
        // first dot's from dot_disable, so the dots follow the selected page.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.dot_enable, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dot_disable, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // Pager children are taken in child order. The first page's url_iv opens MyApp.baseUrl and
        // its browser_iv a fixed site. The second page's url_iv starts an ACTION_VIEW intent for
        // another site.
        pager.getChildAt(0).findViewById(R.id.url_iv).performClick();
        assertEquals(MyApp.baseUrl, shadowOf(content).getNextStartedActivity().getDataString());
        pager.getChildAt(0).findViewById(R.id.browser_iv).performClick();
        assertEquals("http://www.ifacetv.com/", shadowOf(content).getNextStartedActivity().getDataString());
        pager.getChildAt(1).findViewById(R.id.url_iv).performClick();
        Intent site = shadowOf(content).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.moliplayer.com/", site.getDataString());
        content.findViewById(R.id.action_back_title_ll).performClick();
        assertTrue(content.isFinishing());

        // MutliScreenActivity, spelled as in the code, is a separate, older list. Its position 1
        // opens a page named 电脑/平板, whose asset must carry the same title.
        MutliScreenActivity old = Robolectric.buildActivity(MutliScreenActivity.class).setup().get();
        assertEquals("多屏看剧", title(old, R.id.action_title_tv));
        ((GridView) old.findViewById(R.id.problems_gv)).performItemClick(null, 1, 1);
        Intent page = shadowOf(old).getNextStartedActivity();
        assertEquals("电脑/平板", page.getStringExtra("key_name"));
        assertTrue(asset(page.getStringExtra("key_uri")).contains("<title>电脑/平板</title>"));
        old.findViewById(R.id.action_back_title_ll).performClick();
        assertTrue(old.isFinishing());
    }
}
