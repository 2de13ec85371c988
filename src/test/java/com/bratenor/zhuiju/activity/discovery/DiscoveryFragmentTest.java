/*
 * Hosts DiscoveryFragment under a header against the test server and checks its video list. It
 * waits for the pull-to-refresh list to exist and for a row to be laid out, then expects five
 * videos and the first row's name. Tapping a row's picture must start inline playback in
 * HotFragment's static videoView with the served file path. The stop broadcast must then clear
 * that view.
 */
package com.bratenor.zhuiju.activity.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.customview.pulltorefreshlistview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The discovery tab (hosted as a screen would): its video list from the catalogue, inline playback, stop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoveryFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void listsTheVideosAndPlaysOneInItsRowUntilToldToStop() throws Exception {
        FragmentActivity activity = TestSupport.hostUnderHeader(new DiscoveryFragment());

        // findViewById returns null until the list is in the view tree, so the test waits for it
        // before casting.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.discovery_listview) != null, 5000);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.discovery_listview)).getRefreshableView();
        TestSupport.layOutUntil(activity, () -> list.findViewById(R.id.video_name_tv) != null, 10000);
        assertEquals("发现", ((TextView) activity.findViewById(R.id.tv_titlename_fragmenthead)).getText().toString());
        // Header and footer views are subtracted so that only video rows are counted.
        assertEquals(5, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("长河往事 第1集", ((TextView) list.findViewById(R.id.video_name_tv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.screenshot(activity, "discovery");

        list.findViewById(R.id.video_pic_iv).performClick();
        assertEquals("/files/video/201001.mp4",
                shadowOf(HotFragment.videoView).getVideoPath().replaceAll("^http://[^/]+", ""));
        // After this broadcast the fragment must drop its player; a null static videoView is taken
        // as stopped.
        activity.sendBroadcast(new Intent("com.wxbrouter.stopvideo"));
        TestSupport.idleUntil(() -> HotFragment.videoView == null, 5000);
    }
}
