/*
 * Covers search from start to finish. The filter screen's header opens the search screen, which
 * shows keywords and a hot list and switches to typed matches while text is present. The search
 * button, keywords and hot items each start the result screen with their keyword. The result
 * screen loads in pages of 20 when the list is pulled up, shows an empty view or a tip for no or
 * few matches, opens details and takes back their follow state, and follows from a row only when a
 * box is bound. Each test signs in first, and results() builds the result screen and waits for its
 * first load.
 */
package com.bratenor.zhuiju.activity.follow.searchnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.online.PlaysClassifySeachActivity;
import com.bratenor.zhuiju.activity.follow.playinfos.PlayInfosActivity;
import com.bratenor.zhuiju.commonutil.TokenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Search: keywords, hot list, typed-ahead matches, results page by page, follow from a result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the intent the activity started most recently and removes it, so each call sees the
     * next one.
     */
    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchOpensFromTheCatalogueWithKeywordsHotListAndTypedMatches() throws Exception {
        // The filter screen is built with no series and category 2, just enough for its header
        // search to open the search screen.
        Intent filter = new Intent(RuntimeEnvironment.getApplication(), PlaysClassifySeachActivity.class)
                .putExtra("searchplays", new Object[0]).putExtra("categoryNum", 2);
        PlaysClassifySeachActivity catalogue = Robolectric.buildActivity(PlaysClassifySeachActivity.class, filter)
                .setup().get();
        catalogue.findViewById(R.id.header_view_search).performClick();
        Intent opened = next(catalogue);
        assertEquals(SearchActivity_new.class.getName(), opened.getComponent().getClassName());

        SearchActivity_new search = Robolectric.buildActivity(SearchActivity_new.class, opened).setup().get();
        GridView words = (GridView) search.findViewById(R.id.search_words_gv);
        ListView hot = (ListView) search.findViewById(R.id.search_hot_lv);
        // The search home is ready once there are ten keywords and the hot list has loaded its 20
        // entries.
        TestSupport.idleUntil(() -> words.getCount() == 10 && hot.getCount() > 0, 10000);
        TestSupport.screenshot(search, "search-home");
        assertEquals(20, hot.getCount());

        ((EditText) search.findViewById(R.id.search_et)).setText("少年");
        ListView typed = (ListView) search.findViewById(R.id.search_result_lv);
        TestSupport.idleUntil(() -> typed.getAdapter() != null, 10000);
        assertEquals(View.GONE, search.findViewById(R.id.search_home_ll).getVisibility());
        assertEquals("山城少年", ((PlayBean) typed.getItemAtPosition(0)).getName());
        TestSupport.screenshot(search, "search-typed");

        // The search button passes the typed text, while a keyword or hot item passes its own
        // text. Items are clicked by position with no view.
        search.findViewById(R.id.search_tv).performClick();
        assertEquals("少年", next(search).getStringExtra("keyword"));
        words.performItemClick(null, 1, 1);
        assertEquals("美剧", next(search).getStringExtra("keyword"));
        hot.performItemClick(null, 0, 0);
        assertEquals("长河往事", next(search).getStringExtra("keyword"));

        ((EditText) search.findViewById(R.id.search_et)).setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_home_ll).getVisibility());
    }

    private static SearchReasultActivity results(String keyword) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchReasultActivity.class)
                .putExtra("keyword", keyword);
        SearchReasultActivity activity = Robolectric.buildActivity(SearchReasultActivity.class, intent).setup().get();
        // Loading is complete when the progress view is gone, whatever the outcome.
        TestSupport.idleUntil(() -> activity.progressView.getVisibility() == View.GONE, 10000);
        return activity;
    }

    @Test
    public void resultsComePageByPageAndOpenTheirDetails() throws Exception {
        SearchReasultActivity activity = results("演员");
        TestSupport.screenshot(activity, "search-results");
        // The first page holds 20 rows, and a full page hides the tip.
        assertEquals(20, activity.listView.getCount());
        assertEquals(View.GONE, activity.tipView.getVisibility());

        // The last row is selected before the drag so that pulling up loads more. The second page
        // adds four rows for 24 in total, and page becomes 2.
        activity.listView.setSelection(19);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestSupport.drag(activity.refreshListView, 400, 100);
        TestSupport.idleUntil(() -> activity.listView.getCount() == 24, 10000);
        assertEquals(2, activity.page);

        activity.listView.performItemClick(null, 21, 21);
        // Details open for a result with request code 100 and playType "online", carrying the
        // chosen series.
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, details.requestCode);
        assertEquals(PlayInfosActivity.class.getName(), details.intent.getComponent().getClassName());
        assertEquals("online", details.intent.getStringExtra("playType"));
        PlayBean play = (PlayBean) details.intent.getSerializableExtra("play");
        assertEquals(activity.plays.get(21).getPlayid(), play.getPlayid());
        play.setIssubscibe(true);
        // The follow state in the returned series is copied back into plays at the same position.
        shadowOf(activity).receiveResult(details.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("play", play));
        assertTrue(activity.plays.get(21).isIssubscibe());
    }

    @Test
    public void noMatchShowsTheEmptyViewFewMatchesTheTipAndARefusalATip() throws Exception {
        // No match shows the empty view; a single match shows the tip under the list.
        assertEquals(View.VISIBLE, results("没有这部剧").emptyView.getVisibility());
        SearchReasultActivity few = results("少年");
        assertEquals(1, few.listView.getCount());
        assertEquals(View.VISIBLE, few.tipView.getVisibility());

        // With this device value the search is refused, so nothing is listed and a retry toast
        // appears.
        MyApp.deviceBrand = "stale";
        assertEquals(0, results("少年").listView.getCount());
        assertEquals("搜索失败,请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResultIsFollowedOnlyOnceABoxIsBound() throws Exception {
        SearchReasultActivity activity = results("美剧");
        // The row is built from the adapter outside any layout, and its button still acts on
        // plays[1].
        View row = activity.listView.getAdapter().getView(1, null, activity.listView);
        long id = activity.plays.get(1).getPlayid();

        // The sn is saved so the bound box can be restored after the unbound attempt.
        String sn = TokenUtil.getSn();
        TokenUtil.setSn("22012344321");
        row.findViewById(R.id.subscribe_ib).performClick();
        assertEquals("您还没有绑定过盒子，暂时无法追剧", ShadowToast.getTextOfLatestToast());

        TokenUtil.setSn(sn);
        // With the box restored, the same button follows the series, and the server's follow list
        // then holds its id.
        row.findViewById(R.id.subscribe_ib).performClick();
        TestSupport.idleUntil(() -> activity.plays.get(1).isIssubscibe(), 10000);
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.get("/index.php/video/video/play_list").toString().contains("\"playlistid\":" + id));
    }
}
