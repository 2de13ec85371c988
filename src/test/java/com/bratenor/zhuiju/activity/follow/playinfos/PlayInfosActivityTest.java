/*
 * Tests the series details screen, PlayInfosActivity, in online and local mode, plus the
 * variety-show fragment in a bare host. Online mode shows a synopsis tab and an episodes tab whose
 * cells play, mark the last played episode, or queue chosen episodes on the box. Local mode lists
 * the box's finished episodes, plays them, deletes them and returns what was deleted. Helpers
 * build the intent, switch to the episodes tab after its data arrives, find grid cells and read
 * the address of the next started player intent. Each test signs in first, and some then change
 * the sn to test an unbound box.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.bean.VideoBean;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.TokenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Series details (PlayInfosActivity and its tabs) against the stand-in catalogue and box. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayInfosActivityTest {

	/**
	 * The application context is used for sign-in, for intents and by AppUtils for the last played
	 * episode.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.signIn(context);
	}

	/** Series 201 of the catalogue; the box has its episodes 1 and 2 (and 3 half done). */
	private static PlayBean series(long id, String name, int updatecount) {
		// Only the id, name and updatecount vary between tests. updatecount is the episode count
		// the series claims, which sets the number of page buttons on the episodes tab.
		return new PlayBean(id, name, "", "演员甲 演员乙", "导演甲", "内地", "", name + "的简介。", 2, updatecount, false, 24);
	}

	/**
	 * The videolist extra is added only when a list is given; the local tab reads it, and online
	 * tests pass null.
	 */
	private PlayInfosActivity open(PlayBean play, String type, Object[] videos) {
		Intent intent = new Intent(context, PlayInfosActivity.class).putExtra("play", play).putExtra("playType", type);
		if (videos != null) {
			intent.putExtra("videolist", videos);
		}
		return Robolectric.buildActivity(PlayInfosActivity.class, intent).setup().get();
	}

	/**
	 * A second of main-looper time lets posted layout and delayed work run.
	 */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The episodes tab, once the catalogue and the box have answered. */
	private static PlayVideosFragment episodes(PlayInfosActivity activity) throws Exception {
		// Indicator child 1 switches to the episodes tab, and fragments index 1 is that tab. Its
		// adapter is set only once the catalogue and the box have answered, so the wait is on the
		// adapter.
		activity.indicator.getChildAt(1).performClick();
		PlayVideosFragment videos = (PlayVideosFragment) activity.fragments.get(1);
		TestSupport.idleUntil(() -> videos.adapter != null, 10000);
		settle();
		return videos;
	}

	private static View cell(PlayVideosFragment videos, int index) {
		// The index is a grid child index, so the cell must be on screen; the grid lists episode n
		// at index n-1.
		return videos.videosGridView.getChildAt(index).findViewById(R.id.tv_episode);
	}

	private static String played(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Returns null when nothing was started; otherwise it returns the started intent's data,
		// the address being played.
		return intent == null ? null : intent.getDataString();
	}

	@Test
	public void onlineSeriesShowsSynopsisAndEpisodesWithTheBoxsDownloadsMarked() throws Exception {
		PlayInfosActivity activity = open(series(201, "长河往事", 24), PlayInfosActivity.ONLINE, null);
		settle();
		TestSupport.screenshot(activity, "playinfos-synopsis");
		PlaySynopsisFragment synopsis = (PlaySynopsisFragment) activity.fragments.get(0);
		assertEquals("导演甲", synopsis.directorText.getText().toString());

		PlayVideosFragment videos = episodes(activity);
		assertEquals(24, videos.videos.size());
		// The box's download list marks episodes 1 and 2 as downloaded and leaves episode 3, which
		// is only half done, unmarked.
		assertEquals("[true, true, false]", "[" + videos.videos.get(0).isDownloaded() + ", "
				+ videos.videos.get(1).isDownloaded() + ", " + videos.videos.get(2).isDownloaded() + "]");
		videos.toChooseLayout.performClick();
		settle();
		TestSupport.screenshot(activity, "playinfos-episodes");
	}

	@Test
	public void episodeTapPlaysItsAddressAndMarksItPlayed() throws Exception {
		PlayInfosActivity activity = open(series(201, "长河往事", 24), PlayInfosActivity.ONLINE, null);
		PlayVideosFragment videos = episodes(activity);
		// Cell 2 is episode 3, so its address ends in 201003.mp4, and it is stored as the last
		// played episode under the key "201".
		cell(videos, 2).performClick();
		String url = played(activity);
		assertTrue(url, url.endsWith("/files/video/201003.mp4"));
		assertEquals(201003, AppUtils.getLastPlayedVideoId(context, "201"));
		// A freshly opened screen must mark episode 3 as played and episode 2 as not, so only the
		// last played episode carries the mark.
		PlayVideosFragment again = episodes(open(series(201, "长河往事", 24), PlayInfosActivity.ONLINE, null));
		assertEquals("[false, true]", "[" + again.videos.get(1).isPlay() + ", " + again.videos.get(2).isPlay() + "]");

		// 51区 series are download only
		PlayInfosActivity area51 = open(series(202, "51区_山城少年", 12), PlayInfosActivity.ONLINE, null);
		// Series named with the 51区 prefix refuse to play and ask for a download instead; no
		// player is started.
		cell(episodes(area51), 0).performClick();
		assertEquals("51区：请下载后观看", ShadowToast.getTextOfLatestToast());
		assertNull(played(area51));
	}

	@Test
	public void chosenEpisodesAreQueuedOnTheBox() throws Exception {
		PlayInfosActivity activity = open(series(201, "长河往事", 24), PlayInfosActivity.ONLINE, null);
		PlayVideosFragment videos = episodes(activity);
		videos.toChooseLayout.performClick();
		videos.downloadLayout.performClick();
		// Downloading in choose mode with no cell chosen gives a toast and queues nothing.
		assertEquals("请选择剧集进行下载!", ShadowToast.getTextOfLatestToast());

		// Cells 4 and 5 are episodes 5 and 6, so 201005 and 201006 are queued and 201007 is not.
		cell(videos, 4).performClick();
		cell(videos, 5).performClick();
		videos.downloadLayout.performClick();
		TestSupport.idleUntil(() -> "下载任务添加成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
		String onBox = TestSupport.get("/index.php/video/video/download_list").toString();
		assertTrue(onBox, onBox.contains("201005") && onBox.contains("201006") && !onBox.contains("201007"));
		// A queued episode is marked downloaded at once in the fragment's list.
		assertTrue(videos.videos.get(4).isDownloaded());
	}

	@Test
	public void followButtonFollowsAndUnfollowsOrShowsTheCataloguesError() throws Exception {
		PlayInfosActivity activity = open(series(202, "山城少年", 12), PlayInfosActivity.ONLINE, null);
		// The action text toggles between 追剧 and 已追, and each change is checked against the
		// server's follow list.
		activity.actionText.performClick();
		TestSupport.idleUntil(() -> "已追".equals(activity.actionText.getText().toString()), 10000);
		assertTrue(TestSupport.get("/index.php/video/video/play_list").toString().contains("\"playlistid\":202"));
		activity.actionText.performClick();
		TestSupport.idleUntil(() -> "追剧".equals(activity.actionText.getText().toString()), 10000);
		assertFalse(TestSupport.get("/index.php/video/video/play_list").toString().contains("\"playlistid\":202"));

		PlayInfosActivity missing = open(series(999, "不存在", 1), PlayInfosActivity.ONLINE, null);
		missing.actionText.performClick();
		// For an unknown series the server's error text is shown as the toast, and the label stays
		// 追剧.
		TestSupport.idleUntil(() -> "no such series".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("追剧", missing.actionText.getText().toString());
	}

	@Test
	public void phoneWithoutABoxCanNeitherFollowNorDownload() throws Exception {
		// With this sn the phone counts as having no bound box. Both following and entering choose
		// mode are refused with toasts, so chooseLayout stays gone.
		TokenUtil.setSn("22012344321");
		PlayInfosActivity activity = open(series(201, "长河往事", 24), PlayInfosActivity.ONLINE, null);
		activity.actionText.performClick();
		assertEquals("您还没有绑定过盒子，暂时无法追剧", ShadowToast.getTextOfLatestToast());
		PlayVideosFragment videos = episodes(activity);
		videos.toChooseLayout.performClick();
		assertEquals("您还没有绑定过盒子，暂时无法下载。", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, videos.chooseLayout.getVisibility());
	}

	@Test
	public void pageButtonPastTheReturnedEpisodesShowsAnEmptyPage() throws Exception {
		// the catalogue returns 24 episodes of a series that says 60
		PlayVideosFragment videos = episodes(open(series(201, "长河往事", 60), PlayInfosActivity.ONLINE, null));
		assertEquals(3, videos.titleGroup.getChildCount());
		videos.titleGroup.getChildAt(2).performClick();
		assertEquals(0, videos.adapter.getCount());
		videos.titleGroup.getChildAt(0).performClick();
		assertEquals(24, videos.adapter.getCount());
	}

	@Test
	public void localTabPlaysAndDeletesTheBoxsEpisodesAndReturnsTheDeletion() throws Exception {
		// Only the complete episode has an address; the paused one is passed too, but the local
		// tab is expected to list just one.
		VideoBean done = new VideoBean(201, 201001, "长河往事 第1集", "http://127.0.0.1/files/video/201001.mp4", true);
		done.setVideoseq(1);
		done.setState("complete");
		VideoBean paused = new VideoBean(201, 201003, "长河往事 第3集", "", true);
		paused.setState("paused");
		// Both videos go in an Object[] because the activity reads videolist as a serializable
		// array.
		PlayInfosActivity activity = open(series(201, "长河往事", 24), PlayInfosActivity.LOCAL, new Object[] {done, paused});
		LocalFragment local = (LocalFragment) activity.fragments.get(0);
		settle();
		TestSupport.screenshot(activity, "playinfos-local");
		assertEquals(1, local.videos.size());

		local.videosGridView.performItemClick(local.videosGridView.getChildAt(0), 0, 0);
		assertEquals("http://127.0.0.1/files/video/201001.mp4", played(activity));

		local.videosGridView.getOnItemLongClickListener().onItemLongClick(local.videosGridView,
				local.videosGridView.getChildAt(0), 0, 0);
		// The long press opens a dialog, and its negativeButton carries out the delete, after
		// which the server no longer lists 201001.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		TestSupport.idleUntil(() -> local.videos.isEmpty(), 10000);
		assertFalse(TestSupport.get("/index.php/video/video/video_list?playid=201").toString().contains("201001"));
		// The deletions are put in the result, which can be read only once the activity has
		// finished.
		activity.finish();
		Object[] deleted = (Object[]) shadowOf(activity).getResultIntent().getSerializableExtra("delete_videos");
		assertEquals(201001, ((VideoBean) deleted[0]).getVideoid());
	}

	@Test
	public void varietyShowPagesPlaysAndQueuesThenClearsTheChosenList() throws Exception {
		// The variety fragment is hosted in a plain FragmentActivity, so it loads without
		// PlayInfosActivity.
		PlayBean play = new PlayBean(501, "周末厨房", "", "", "", "内地", "", "", 5, 26, false, 0);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PlayVarietyFragment variety = PlayVarietyFragment.newInstance(play);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, variety).commit();
		TestSupport.idleUntil(() -> variety.videoAdapter != null, 10000);
		settle();
		TestSupport.screenshot(host, "playinfos-variety");
		// Title pages hold 20 episodes, newest first: 26 down to 7 is 20 episodes, leaving 6 down
		// to 1. That matches 20 cells on the first page.
		assertEquals("[更新至26集,  26-7 ,  6-1 ]", variety.titles.toString());
		assertEquals(20, variety.videoAdapter.getCount());

		// Title 2 is the " 6-1 " page, which holds six episodes in descending order.
		variety.titleListView.performItemClick(variety.titleListView.getChildAt(2), 2, 2);
		TestSupport.idleUntil(() -> variety.videoAdapter.getCount() == 6, 10000);
		settle();
		// On that page child 0 is episode 6 and child 1 is episode 5, hence 501005.mp4.
		variety.videoListView.getChildAt(1).findViewById(R.id.tv_episode).performClick();
		assertTrue(played(host).endsWith("/files/video/501005.mp4"));

		variety.toChooseLayout.performClick();
		View first = variety.videoListView.getChildAt(0).findViewById(R.id.tv_episode);
		// Two taps on the first cell choose episode 6 and then unchoose it. Child 2, episode 4,
		// stays chosen, so only 501004 is queued.
		first.performClick();
		first.performClick();
		variety.videoListView.getChildAt(2).findViewById(R.id.tv_episode).performClick();
		variety.downloadLayout.performClick();
		TestSupport.idleUntil(() -> "下载任务添加成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// After a successful queue the fragment sets selectedVideos to null.
		assertNull(variety.selectedVideos);
		String onBox = TestSupport.get("/index.php/video/video/download_list").toString();
		assertTrue(onBox, onBox.contains("501004") && !onBox.contains("501006"));
	}
}
