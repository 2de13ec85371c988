/*
 * Drives the download manager screen against a local server started before each test. It checks
 * the list rows and the storage line, pausing and resuming one download, starting and pausing all
 * downloads, and deleting in edit mode. Each step compares the activity's own videoList with what
 * the server's download_list reports. setUp waits for four videos and the storage row, so every
 * test begins with the list loaded.
 */
package com.bratenor.zhuiju.activity.follow.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.follow.bean.DownloadVideoBean;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** 下载管理 against the stand-in box: 201001, 201002, 301001 complete, 201003 paused at 40%. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadActivityTest {

    private DownloadActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before the activity is built, because the activity's first
        // requests go out during setup.
        TestSupport.startServer();
        activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // Waits for both the four rows and the storage row, so tests can look up rows and storage
        // text without a wait of their own; 10000 is the limit passed to the wait.
        TestSupport.idleUntil(() -> activity.videoList.size() == 4
                && activity.findViewById(R.id.store_info_rl).getVisibility() == View.VISIBLE, 10000);
    }

    /**
     * Reads the server's current list rather than the activity's copy, so a test can see that a
     * tap reached the server; an id with no row yields "gone", which the delete test relies on.
     */
    private String boxState(long videoid) throws Exception {
        JSONArray rows = TestSupport.get("/index.php/video/video/download_list").getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getLong("videoid") == videoid) {
                return rows.getJSONObject(i).getString("state");
            }
        }
        return "gone";
    }

    /**
     * Finds the bean in the activity's list by id, or null when no bean has that id.
     */
    private DownloadVideoBean video(long videoid) {
        for (DownloadVideoBean v : activity.videoList) {
            if (v.getVideoid() == videoid) {
                return v;
            }
        }
        return null;
    }

    private View rowOf(long videoid) {
        // Idling first lets the adapter lay out its rows. The child index is taken to equal the
        // bean's position in videoList, which holds while all four rows are on screen; an unknown
        // id gives index -1 and no child.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.listView.getChildAt(activity.videoList.indexOf(video(videoid)));
    }

    @Test
    public void listsTheBoxDownloadsAndTheStorage() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("长河往事 第3集", ((TextView) rowOf(201003).findViewById(R.id.name_tv)).getText());
        assertEquals("总容量 29.7G，可用 21.4G",
                ((TextView) activity.findViewById(R.id.store_info_des_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.download_allstart_ll).getVisibility());
        TestSupport.screenshot(activity, "download-list");
    }

    @Test
    public void tappingTheRingPausesAndResumesOneDownload() throws Exception {
        // 201003 starts paused, so the first tap on its ring resumes it. The test waits on the
        // bean's state and then checks that the server agrees.
        rowOf(201003).findViewById(R.id.progress_rpb).performClick();
        TestSupport.idleUntil(() -> "active".equals(video(201003).getState()), 10000);
        assertEquals("active", boxState(201003));
        // Once a download is active, the pause-all button is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.download_allpause_ll).getVisibility());
        rowOf(201003).findViewById(R.id.progress_rpb).performClick();
        TestSupport.idleUntil(() -> "paused".equals(video(201003).getState()), 10000);
        assertEquals("paused", boxState(201003));
    }

    @Test
    public void startAllThenPauseAll() throws Exception {
        // Start-all should move 201003, the only unfinished download, to active; pause-all then
        // returns it to paused.
        activity.findViewById(R.id.download_allstart_ll).performClick();
        TestSupport.idleUntil(() -> "active".equals(video(201003).getState()), 10000);
        activity.findViewById(R.id.download_allpause_ll).performClick();
        TestSupport.idleUntil(() -> "paused".equals(video(201003).getState()), 10000);
        // Pausing all must leave a finished download as complete.
        assertEquals("complete", boxState(201001));
    }

    @Test
    public void deletesTheChosenDownloadsFinishedOrNot() throws Exception {
        activity.findViewById(R.id.download_edit_ll).performClick();
        // Chooses one unfinished row (201003) and one finished row (201002), so the deletion
        // covers both kinds.
        rowOf(201003).findViewById(R.id.choose_cb).performClick();
        rowOf(201002).findViewById(R.id.choose_cb).performClick();
        activity.findViewById(R.id.download_delete_ll).performClick();
        // Four rows minus the two chosen leaves two.
        TestSupport.idleUntil(() -> activity.videoList.size() == 2, 10000);
        assertEquals("gone", boxState(201003));
        assertEquals("gone", boxState(201002));
        // The server's available storage must rise by 300 over 21870 once both downloads are
        // removed.
        assertEquals(21870 + 300, TestSupport.get("/index.php/config/sys/sys_get_storage")
                .getJSONArray("data").getJSONObject(0).getInt("available"));
    }

    @Test
    public void deletingWithNothingChosenAsksForAChoice() throws Exception {
        activity.findViewById(R.id.download_edit_ll).performClick();
        // Delete with no row chosen must only show a toast: no loading dialog is opened, and edit
        // mode stays on.
        activity.findViewById(R.id.download_delete_ll).performClick();
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.loadingDialog.isShowing());
        assertTrue(activity.isEditMode);
    }
}
