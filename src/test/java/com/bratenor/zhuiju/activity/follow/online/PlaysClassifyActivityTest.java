/*
 * Exercises the online catalogue: reaching it from the launcher, category tabs in a ViewPager,
 * each category page's list and banner, paging, follow toggles from rows, token renewal, the
 * detail round trip, the filter search screen and the older page fragment. Every test signs in
 * first and checks its follow changes through boxFollows, which reads the server's followed ids.
 * openCategory, list, row and label locate views inside pages whose lists carry a header. Results
 * are compared as exact joined strings, so the order of names and ids matters.
 */
package com.bratenor.zhuiju.activity.follow.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.newui.LauncherActivity;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.bratenor.zhuiju.customview.refreshlistview.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The online catalogue: category tabs, a category's pages and banner, follow toggles, filter search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaysClassifyActivityTest {

    /**
     * The application context is shared by signIn and the other helpers.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.signIn(context);
    }

    /** Ids of the series the box follows now. */
    public static String boxFollows() throws Exception {
        // Ids are joined with single spaces in the order the server returns them. Tests compare
        // exact strings, so a newly followed id is expected at the end, e.g. "201 301 501" becomes
        // "201 301 501 202".
        JSONArray rows = TestSupport.get("/index.php/video/video/play_list").getJSONArray("data");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) {
            ids.append(rows.getJSONObject(i).getLong("playlistid")).append(' ');
        }
        return ids.toString().trim();
    }

    /** Shows the tab at index and returns its category page once its first page and banner are in. */
    static PageFragmentNew openCategory(PlaysClassifyActivity activity, int index) throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(index);
        // The fragment is found by the tag that FragmentPagerAdapter gives its pages,
        // "android:switcher:<pager id>:<position>". It only exists after setCurrentItem has made
        // the pager create it.
        PageFragmentNew page = (PageFragmentNew) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
        // Waits until the page has both list items and banner dots.
        TestSupport.idleUntil(() -> page.plays.size() > 0 && page.pointViews.size() > 0, 10000);
        // The extra second of main-looper time lets delayed posts, such as the banner's, run
        // before the test looks at the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page;
    }

    static ListView list(View root, int id) {
        // PullToRefreshListView wraps the real ListView; getRefreshableView returns that inner
        // list.
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** The row of item position in a list whose header takes the first list position. */
    static View row(ListView list, int position) {
        // The header sits at list position 0, so item n is at position n+1. setSelection scrolls
        // that row into view, and subtracting the first visible position gives its child index.
        // For example, item 1 is at position 2; if position 2 is the first visible, the row is
        // child 0.
        list.setSelection(position + 1);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position + 1 - list.getFirstVisiblePosition());
    }

    static String names(List<PlayBean> plays) {
        StringBuilder sb = new StringBuilder();
        for (PlayBean p : plays) {
            // Puts a comma only between names, so the result can be compared with a fixed string.
            sb.append(sb.length() > 0 ? "," : "").append(p.getName());
        }
        return sb.toString();
    }

    static View label(View header, int rowId, String text) {
        // A label row keeps its labels inside its first child. The search throws AssertionError
        // with the text, so a missing label fails the test with its name.
        ViewGroup labels = (ViewGroup) ((ViewGroup) header.findViewById(rowId)).getChildAt(0);
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (text.contentEquals(((TextView) labels.getChildAt(i)).getText())) {
                return labels.getChildAt(i);
            }
        }
        throw new AssertionError("no label " + text);
    }

    @Test
    public void mainScreenOpensTabsAndCategoryListsPagesWithBanner() throws Exception {
        // The launcher is set up with the network state service bound first.
        TestSupport.bindNetworkStateService(RuntimeEnvironment.getApplication());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.findViewById(R.id.nv_toggle_to_online).performClick();
        // The launcher only records the intent it starts. The test then builds the catalogue from
        // that same intent, so any extras carry over.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PlaysClassifyActivity.class.getName(), next.getComponent().getClassName());

        PlaysClassifyActivity activity = Robolectric.buildActivity(PlaysClassifyActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The catalogue has six category tabs, and tab 3 is 内地, the category used by most tests.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("内地", pager.getAdapter().getPageTitle(3));

        PageFragmentNew page = openCategory(activity, 3);
        assertEquals("长河往事,山城少年,灯火人家,北岸来信,青石巷", names(page.plays));
        assertEquals(3, page.pointViews.size());
        TestSupport.screenshot(activity, "online-category");

        // Asks the page listener for page 2 directly; that page adds one series to the five
        // already shown.
        new PageRefreshListener(page).onRefresh(2);
        TestSupport.idleUntil(() -> page.plays.size() == 6, 10000);
        assertEquals("云上的日子", page.plays.get(5).getName());
    }

    @Test
    public void followAndUnfollowFromARowChangeTheBoxList() throws Exception {
        PlaysClassifyActivity activity = Robolectric.buildActivity(PlaysClassifyActivity.class).setup().get();
        PageFragmentNew page = openCategory(activity, 3);
        ListView list = list(page.getView(), R.id.online_ptrgv);
        // Row 0 starts out followed, so row 1 is the row that gets toggled.
        assertTrue(page.plays.get(0).isIssubscibe());

        row(list, 1).findViewById(R.id.iv_isfollow).performClick();
        TestSupport.idleUntil(() -> page.plays.get(1).isIssubscibe(), 10000);
        // Following row 1 appends 202 to the server's list, and the toast confirms it.
        assertEquals("201 301 501 202", boxFollows());
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());

        // A second tap on the same row unfollows, and the server's list returns to its original
        // three ids.
        row(list, 1).findViewById(R.id.iv_isfollow).performClick();
        TestSupport.idleUntil(() -> !page.plays.get(1).isIssubscibe(), 10000);
        assertEquals("201 301 501", boxFollows());
    }

    @Test
    public void refusedTokenIsRenewedOnceForAnUnboundBoxWhichCannotFollow() throws Exception {
        // This device value makes the server refuse the token. After renewal the page is expected
        // to load normally, with tokenRetryCount at 2 and the sn set to "22012344321", a box the
        // follow path treats as unbound.
        MyApp.deviceBrand = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef01234567";
        PlaysClassifyActivity activity = Robolectric.buildActivity(PlaysClassifyActivity.class).setup().get();
        PageFragmentNew page = openCategory(activity, 2);
        assertEquals("春日便利店,海边的诊所,首尔夜行,第二封信,晴天律师", names(page.plays));
        assertEquals(2, page.tokenRetryCount);
        assertEquals("22012344321", TokenUtil.getSn());

        // With no bound box, the follow tap only shows a toast and does not change the server's
        // list.
        row(list(page.getView(), R.id.online_ptrgv), 0).findViewById(R.id.iv_isfollow).performClick();
        assertEquals("您还没有绑定过盒子，暂时无法追剧", ShadowToast.getTextOfLatestToast());
        // Idling a second lets any delayed work finish before the test checks that nothing
        // changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(page.plays.get(0).isIssubscibe());
        assertEquals("201 301 501", boxFollows());
    }

    @Test
    public void bannerAndHeaderOpenTheirSeriesAndTheFollowStateComesBack() throws Exception {
        PlaysClassifyActivity activity = Robolectric.buildActivity(PlaysClassifyActivity.class).setup().get();
        PageFragmentNew page = openCategory(activity, 3);
        ViewPager banner = (ViewPager) page.getView().findViewById(R.id.classify_title_viewpager);
        assertEquals(3, banner.getAdapter().getCount());
        // Tapping the first banner page opens details for its series, marked with playType
        // "online".
        banner.getChildAt(0).performClick();
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("长河往事", ((PlayBean) details.getSerializableExtra("play")).getName());
        assertEquals("online", details.getStringExtra("playType"));

        ListView list = list(page.getView(), R.id.online_ptrgv);
        // A click at list position 0 also opens the first series.
        list.performItemClick(list.getChildAt(0), 0, 0);
        details = shadowOf(activity).getNextStartedActivity();
        PlayBean head = (PlayBean) details.getSerializableExtra("play");
        assertEquals("长河往事", head.getName());

        // The details screen returns the series with follow turned off, and the page must copy
        // that back into its own plays.
        head.setIssubscibe(false);
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, new Intent().putExtra("play", head));
        assertFalse(page.plays.get(0).isIssubscibe());
    }

    @Test
    public void filterSearchListsWhatItsLabelsSelectAndFollowsFromARow() throws Exception {
        PlaysClassifyActivity activity = Robolectric.buildActivity(PlaysClassifyActivity.class).setup().get();
        PageFragmentNew page = openCategory(activity, 3);
        // The filter search button opens the search screen for the current category; the test
        // builds that screen from the started intent.
        page.getView().findViewById(R.id.bt_classify_search).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        PlaysClassifySeachActivity search = Robolectric.buildActivity(PlaysClassifySeachActivity.class, next)
                .setup().get();
        assertEquals("内地分类", ((TextView) search.findViewById(R.id.tv_title_classify_search)).getText());
        // The search screen opens with the category's five series.
        assertEquals(5, search.plays.size());

        // Each label tap starts a new query, and the test waits for the list to change. 最新 lists
        // six series, 2015 narrows them to one, and 其他 puts 云上的日子 first. With year 其他 and category
        // 偶像 nothing matches, while year 全部 with 偶像 leaves 长河往事.
        label(search.headerView, R.id.label_type, "最新").performClick();
        TestSupport.idleUntil(() -> search.plays.size() == 6, 10000);
        assertEquals("长河往事,青石巷,山城少年,灯火人家,北岸来信,云上的日子", names(search.plays));

        label(search.headerView, R.id.label_year, "2015").performClick();
        TestSupport.idleUntil(() -> search.plays.size() == 1, 10000);
        assertEquals("山城少年", search.plays.get(0).getName());
        label(search.headerView, R.id.label_year, "其他").performClick();
        TestSupport.idleUntil(() -> "云上的日子".equals(search.plays.get(0).getName()), 10000);
        label(search.headerView, R.id.label_category, "偶像").performClick();
        TestSupport.idleUntil(() -> search.plays.isEmpty(), 10000);
        label(search.headerView, R.id.label_year, "全部").performClick();
        TestSupport.idleUntil(() -> search.plays.size() == 1, 10000);
        assertEquals("长河往事", search.plays.get(0).getName());
        label(search.headerView, R.id.label_category, "家庭").performClick();
        TestSupport.idleUntil(() -> "青石巷".equals(search.plays.get(0).getName()), 10000);
        TestSupport.screenshot(search, "online-filter");

        // The filter list also has a header, so row() finds item 0 at list position 1; following
        // it appends 205.
        row(search.listView, 0).findViewById(R.id.subscribe_ib).performClick();
        TestSupport.idleUntil(() -> search.plays.get(0).isIssubscibe(), 10000);
        assertEquals("201 301 501 205", boxFollows());
    }

    @Test
    public void olderUePageWorksWhenHosted() throws Exception {
        PlaysClassifyActivity activity = Robolectric.buildActivity(PlaysClassifyActivity.class).setup().get();
        // The older page is added straight into the activity's content view.
        // executePendingTransactions makes its view exist before the wait begins.
        PageFragmentNewUE older = PageFragmentNewUE.newInstance(activity, 2);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, older).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The older page keeps its own playList and indicatorViews; loading is complete when five
        // series and three banner dots are present.
        TestSupport.idleUntil(() -> older.playList.size() == 5 && older.indicatorViews.size() == 3, 10000);
        assertEquals("Silver Harbor", older.playList.get(0).getName());
        ListView list = list(older.getView(), R.id.online_ptrgv);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("Silver Harbor", ((PlayBean) details.getSerializableExtra("play")).getName());

        // Following row 1 of the older page appends 302 to the server's list.
        row(list, 1).findViewById(R.id.iv_isfollow).performClick();
        TestSupport.idleUntil(() -> older.playList.get(1).isIssubscibe(), 10000);
        assertEquals("201 301 501 302", boxFollows());
    }
}
