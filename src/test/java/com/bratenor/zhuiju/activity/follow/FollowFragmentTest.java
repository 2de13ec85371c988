/*
 * Opens the launcher screen, closes its drawer and takes the FollowFragment. It then waits until
 * the fragment holds three followed series and three cache states loaded from the box. row(i)
 * joins a visible row's name and update-count text for comparison. Tests drive the fragment by
 * tapping, by a long press built from raw touch events, by calling onActivityResult directly, and
 * by dragging the list to refresh. Box state is read and changed through TestSupport.get on box
 * endpoints.
 */
package com.bratenor.zhuiju.activity.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.follow.bean.VideoBean;
import com.bratenor.zhuiju.activity.follow.download.DownloadActivity;
import com.bratenor.zhuiju.activity.newui.LauncherActivity;
import com.bratenor.zhuiju.commonutil.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** 我的追剧 on the main screen, against the stand-in box (follows 201, 301, 501). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LauncherActivity activity;
    private FollowFragment fragment;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.openLauncher();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout_dl)).closeDrawers();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fragment = (FollowFragment) activity.getSupportFragmentManager().findFragmentByTag("FollowFragment");
        list = fragment.playsListView.getRefreshableView();
        // Both collections must reach three entries before any test runs, so assertions see a
        // fully loaded list.
        TestSupport.settleUntil(() -> fragment.plays.size() == 3 && fragment.cacheStatus.size() == 3, 10000);
    }

    /**
     * Joins the name and update-count text of the i-th visible child; the list must already be
     * laid out.
     */
    private String row(int i) {
        View v = list.getChildAt(i);
        return ((TextView) v.findViewById(R.id.play_name_tv)).getText() + "|"
                + ((TextView) v.findViewById(R.id.play_updatecount_tv)).getText();
    }

    @Test
    public void listsFollowedSeriesSortedWithTheirCacheState() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Silver Harbor|已缓存到1集", row(0));
        assertEquals("长河往事|已缓存到2集", row(1));
        assertEquals("周末厨房|未缓存", row(2));
        // The first series has a cached episode, so its play-last-local control is shown.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.local_last_video_play_ll).getVisibility());
        TestSupport.screenshot(activity, "follow-list");
    }

    @Test
    public void longPressedSeriesIsDeletedOnTheBox() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        // A down and an up at the row's centre, with a second of looper time between them and
        // event times 1000 ms apart, make a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 200, y, 0));
        // the main screen may show its own dialogs meanwhile: take the one that asks about this series
        ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.message) instanceof TextView
                && ((TextView) d.findViewById(R.id.message)).getText().toString().contains("长河往事"))
                .findFirst().get().findViewById(R.id.positiveButton).performClick();
        TestSupport.idleUntil(() -> fragment.plays.size() == 2, 10000);
        // Series 201 must be gone from the box's play list, which leaves Silver Harbor first.
        assertFalse(TestSupport.get("/index.php/video/video/play_list").toString().contains("\"playlistid\":201"));
        assertEquals("Silver Harbor", fragment.plays.get(0).getName());
    }

    @Test
    public void lastLocalEpisodeGoesToTheSystemPlayer() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).findViewById(R.id.local_last_video_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertTrue(play.getDataString().endsWith("/files/video/301001.mp4"));
        // The episode just opened is recorded as the last one played for series 301.
        assertEquals(301001L, AppUtils.getLastPlayedVideoId(app, "301"));
    }

    @Test
    public void headerDownloadOpensTheDownloadManager() {
        // The download action in the fragment's header must open DownloadActivity.
        fragment.getView().findViewById(R.id.action_btn2_ll).performClick();
        assertEquals(DownloadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningFromDeletedEpisodesRecountsTheCache() {
        // Request code 101 with RESULT_OK and a delete_videos array of VideoBeans is taken as a
        // return from deleting episodes.
        Intent first = new Intent().putExtra("delete_videos", new Object[] {new VideoBean(201, 201001, "", "", true)});
        fragment.onActivityResult(101, Activity.RESULT_OK, first);
        assertEquals("已缓存到2集", fragment.cacheStatus.get(201L)); // episode 3 is still downloading

        // Deleting every cached episode of series 301 must remove it from both maps rather than
        // leave an empty entry.
        Intent result = new Intent().putExtra("delete_videos", fragment.cachedVideos.get(301L).toArray());
        fragment.onActivityResult(101, Activity.RESULT_OK, result);
        assertFalse(fragment.cachedVideos.containsKey(301L));
        assertFalse(fragment.cacheStatus.containsKey(301L));
    }

    @Test
    public void pullingDownReloadsTheList() throws Exception {
        // Series 501 is first removed on the box, so the reload the drag starts must leave two
        // series.
        TestSupport.get("/index.php/video/video/play_remove?playid=501");
        TestSupport.drag(fragment.playsListView, 20, 400);
        TestSupport.idleUntil(() -> fragment.plays.size() == 2, 10000);
    }
}
