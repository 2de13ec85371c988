/*
 * Tests the first page of the catalogue, HotRecommendFragment, hosted inside
 * PlaysClassifyActivity, plus the older category fragment added to the same activity. setUp signs
 * in, finds page 0 by its pager tag and waits for ten group rows and the banner adapter. titles
 * reads the group headings through the wrapped list adapter. Several tests feed the fragment's
 * handler directly with groups parsed from CacheStore, so a reply's arrival order and shape can be
 * chosen by the test. The controller is kept so one test can recreate the activity.
 */
package com.bratenor.zhuiju.activity.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.online.PlaysClassifyActivity;
import com.bratenor.zhuiju.activity.follow.online.PlaysClassifyActivityTest;
import com.bratenor.zhuiju.activity.follow.searchnew.SearchActivity_new;
import com.bratenor.zhuiju.activity.player2.data.CacheStore;
import com.bratenor.zhuiju.activity.player2.data.PlayListParser;
import com.bratenor.zhuiju.bean.PlayGroup;
import com.bratenor.zhuiju.customview.pulltorefreshlistview.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Page 0 of the catalogue: banner cover flow, hot and guess-you-like groups; the older category page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotRecommendFragmentTest {

    /**
     * Heading of the guess-you-like groups. Five of them sit above the five hot groups in a full
     * page.
     */
    private static final String GUESS = "猜你喜欢";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so olderCategoryPageComesBackWhenTheSystemRecreatesIt can call recreate.
     */
    private ActivityController<PlaysClassifyActivity> controller;
    private PlaysClassifyActivity activity;
    private HotRecommendFragment hot;

    @Before
    public void setUp() throws Exception {
        TestSupport.signIn(context);
        controller = Robolectric.buildActivity(PlaysClassifyActivity.class).setup();
        activity = controller.get();
        hot = (HotRecommendFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        // Waits for both loads to finish: ten group rows and a banner adapter.
        TestSupport.idleUntil(() -> titles().split(",").length == 10 && hot.coverFlow.getAdapter() != null, 10000);
    }

    /** The group titles of the hot list, top down. */
    private String titles() {
        // The list has header views, so its adapter is a HeaderViewListAdapter and the group rows
        // come from the wrapped adapter. Each row is built afresh with getView and a null
        // convertView, so rows off screen are counted too.
        ListAdapter adapter = ((HeaderViewListAdapter) hot.listView.getAdapter()).getWrappedAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, hot.listView);
            sb.append(i > 0 ? "," : "").append(((TextView) row.findViewById(R.id.tv_title)).getText());
        }
        return sb.toString();
    }

    @Test
    public void hotPageShowsBannerGuessAndHotGroupsAndOpensSeriesAndSearch() throws Exception {
        assertEquals(GUESS + "," + GUESS + "," + GUESS + "," + GUESS + "," + GUESS + ",今日热播,新剧速递,口碑好剧,周末追剧,经典回顾",
                titles());
        assertEquals(5, hot.coverFlow.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.screenshot(activity, "online-hot");

        // Clicks banner position 2. The details screen starts asynchronously, so the test waits
        // for it before reading the play extra.
        hot.coverFlow.performItemClick(hot.coverFlow.getChildAt(0), 2, 2);
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("春日便利店", ((PlayBean) details.getSerializableExtra("play")).getName());

        activity.findViewById(R.id.tv_search_hot).performClick();
        assertEquals(SearchActivity_new.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followFromAGroupPageChangesTheBoxList() throws Exception {
        hot.listView.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // A ListView's children are only the visible rows, so row 1's child index is 1 minus the
        // first visible position.
        ViewPager pager = (ViewPager) hot.listView.getChildAt(1 - hot.listView.getFirstVisiblePosition())
                .findViewById(R.id.vp);
        // a row not yet paged through marks its first page as new
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.iv_new).getVisibility());
        // Following the first play of that group adds 202 to the box's follow list, which then
        // reads 201 301 501 202.
        pager.getChildAt(0).findViewById(R.id.iv_isfollow).performClick();
        TestSupport.idleUntil(() -> {
            try {
                return PlaysClassifyActivityTest.boxFollows().equals("201 301 501 202");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000);
    }

    @Test
    public void aRefreshedBannerWithFewerPlaysLightsOnlyItsFirstDot() throws Exception {
        // Selects the last of the 5 banner items and waits through layout until selectedDot is 4.
        // It then sends a refreshed hot list with plays 3 and 4 removed, leaving 3. The dots
        // rebuild to 3 with only the first enabled, even though the old selection, 4, no longer
        // exists.
        hot.coverFlow.setSelection(4);
        TestSupport.layOutUntil(activity, () -> hot.selectedDot == 4, 10000);
        List<PlayGroup> refreshed = PlayListParser.parse(CacheStore.getString("hotPager", null));
        refreshed.get(0).getPlays().subList(3, 5).clear();
        hot.handler.sendMessage(hot.handler.obtainMessage(2, refreshed));
        TestSupport.idleUntil(() -> hot.coverFlow.getAdapter().getCount() == 3, 10000);
        assertEquals(3, hot.dotLayout.getChildCount());
        assertTrue(hot.dotLayout.getChildAt(0).isEnabled());
        assertFalse(hot.dotLayout.getChildAt(1).isEnabled() || hot.dotLayout.getChildAt(2).isEnabled());
    }

    @Test
    public void guessGroupsStayOnTopWhenHotComesSecondAndLoadMorePagesGuessUpToTheFooter() throws Exception {
        // Sends the guess reply (what 1001) before the hot reply (what 2), so hot arrives second.
        // The guess groups must still lead and the total must stay at 10 rows.
        Message guess = hot.handler.obtainMessage(1001, PlayListParser.parse(CacheStore.getString("hotPagerGuess", null)));
        Message hotList = hot.handler.obtainMessage(2, PlayListParser.parse(CacheStore.getString("hotPager", null)));
        hot.handler.sendMessage(guess);
        hot.handler.sendMessage(hotList);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(titles().startsWith(GUESS + "," + GUESS + "," + GUESS + "," + GUESS + "," + GUESS + ",今日热播"));
        assertEquals(10, titles().split(",").length);

        ListRefreshListener pullUp = new ListRefreshListener(hot);
        // Calls onRefresh(2) directly instead of dragging. The first call adds two guess groups
        // after the last hot group, giving 12 rows; the next two calls must bring up the footer.
        pullUp.onRefresh(2);
        TestSupport.idleUntil(() -> titles().split(",").length == 12, 10000);
        assertTrue(titles().endsWith("经典回顾," + GUESS + "," + GUESS));
        pullUp.onRefresh(2);
        pullUp.onRefresh(2);
        // The footer is added once; the list's own scroll handling may take it off again at once.
        TestSupport.idleUntil(() -> hot.footerShown, 10000);
    }

    @Test
    public void olderCategoryPageWorksWhenHosted() throws Exception {
        // Hosts the older page for category 4 inside android.R.id.content.
        // executePendingTransactions makes the fragment's view exist before it is used.
        OnlinePlaysInfoFragmentNewUE older = OnlinePlaysInfoFragmentNewUE.newInstance(activity, 4);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, older).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        TestSupport.idleUntil(() -> older.playList.size() == 6, 10000);
        assertEquals("内地", ((TextView) older.getView().findViewById(R.id.tv_titlename_fragmenthead)).getText());
        GridView grid = ((PullToRefreshGridView) older.getView().findViewById(R.id.online_ptrgv)).getRefreshableView();
        // The grid reports 3 entries ahead of the 6 plays, so position 3 is the first play,
        // playList.get(0).
        assertEquals(3 + 6, grid.getAdapter().getCount());
        assertEquals("长河往事", ((PlayBean) grid.getItemAtPosition(3)).getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.screenshot(activity, "online-older-page");

        // the refresh that the page starts with ends, so a pull refreshes again
        ShadowToast.reset();
        // Dragging from y 300 to 700 pulls down. After the page's opening refresh has ended, that
        // gives the "already newest" toast.
        TestSupport.drag(older.getView().findViewById(R.id.online_ptrgv), 300, 700);
        assertEquals("已经是最新", ShadowToast.getTextOfLatestToast());

        // the follow state comes back from the details screen
        grid.performItemClick(grid, 3, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("长河往事", ((PlayBean) details.getSerializableExtra("play")).getName());
        PlayBean returned = new PlayBean();
        returned.setIssubscibe(!older.playList.get(0).isIssubscibe());
        // Returns a play with the follow flag flipped. The page must copy that flag into the
        // clicked play, playList.get(0).
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, new Intent().putExtra("play", returned));
        assertEquals(returned.isIssubscibe(), older.playList.get(0).isIssubscibe());

        // after a pull up to page 2 the top is still the newest: a pull down adds nothing again
        View ptr = older.getView().findViewById(R.id.online_ptrgv);
        // Scrolls to the last entry and drags from 700 to 300 to pull up, which loads page 2. Back
        // at the top, a pull down again adds nothing, and the list stays at 6 plays.
        grid.setSelection(grid.getCount() - 1);
        TestSupport.layOutUntil(activity, () -> grid.getLastVisiblePosition() == grid.getCount() - 1, 10000);
        TestSupport.drag(ptr, 700, 300);
        TestSupport.settleUntil(() -> older.pageNum == 2, 10000);
        grid.setSelection(0);
        TestSupport.layOutUntil(activity, () -> grid.getFirstVisiblePosition() == 0, 10000);
        ShadowToast.reset();
        TestSupport.drag(ptr, 300, 700);
        TestSupport.settleUntil(() -> "已经是最新".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(6, older.playList.size());

        // a type filter shows its own list from page 1 (the stand-in has none in that category)
        ViewGroup types = (ViewGroup) ((ViewGroup) older.getView().findViewById(R.id.label_type)).getChildAt(0);
        // The second type label filters the list. The list restarts at page 1 and is empty for
        // this category.
        types.getChildAt(1).performClick();
        TestSupport.settleUntil(() -> older.playList.isEmpty(), 10000);
        assertEquals(1, older.pageNum);
    }

    @Test
    public void olderCategoryPageComesBackWhenTheSystemRecreatesIt() throws Exception {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, OnlinePlaysInfoFragmentNewUE.newInstance(activity, 4)).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The fragment is found again by its container id after recreation. It must reload its 6
        // plays and its category title on its own.
        controller.recreate();
        OnlinePlaysInfoFragmentNewUE restored = (OnlinePlaysInfoFragmentNewUE) controller.get()
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        TestSupport.idleUntil(() -> restored.playList.size() == 6, 10000);
        assertEquals("内地", ((TextView) restored.getView().findViewById(R.id.tv_titlename_fragmenthead)).getText());
    }
}
