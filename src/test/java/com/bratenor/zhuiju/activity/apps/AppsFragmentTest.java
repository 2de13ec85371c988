/*
 * Tests AppsFragment, which lists the box's apps and games and downloads and installs APKs,
 * against the test server. setUp starts the server, joins Wi-Fi, mounts external storage and
 * empties the APK folder. open() then hosts a new fragment and waits for its game list to load,
 * and row() switches tab by tapping a title and returns that tab's first list row. Installed phone
 * apps are faked through the shadow PackageManager, and box data is changed through
 * LauncherActivityTest.boxState() by reflection. installOffered() waits for the install screen
 * that a finished download starts.
 */
package com.bratenor.zhuiju.activity.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.newui.LauncherActivityTest;
import com.bratenor.zhuiju.bean.AppInfoEntity;
import com.bratenor.zhuiju.commonutil.AppConstants;
import com.bratenor.zhuiju.commonutil.AppInfoLoader;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.dbutil.DbUtilsHolder;
import com.bratenor.zhuiju.dbutil.dao.AppInfoDao;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app and game lists of the box, APK downloads and installs (AppsFragment, hosted as a screen would). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppsFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private FragmentActivity activity;
    private AppsFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.joinWifi(context, "Wefi_3A5F");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppsFragment.currentTab = 0; // kept from the previous test's fragment
        // Each test starts with no APK files on disk; listFiles returns null when the directory
        // does not exist, which the loop condition handles.
        File[] apks = new File(AppConstants.APK_DIR).listFiles();
        for (int i = 0; apks != null && i < apks.length; i++) {
            apks[i].delete();
        }
    }

    /** AppsFragment under the header its host activity must have; no screen hosts it. */
    private void open() throws Exception {
        fragment = new AppsFragment();
        activity = TestSupport.hostUnderHeader(fragment);
        // Loading counts as done when the loading bar exists and is GONE and the hot adapter has
        // rows; the null check covers polls that run before the fragment's views are created.
        TestSupport.idleUntil(() -> fragment.loadingBar != null && fragment.loadingBar.getVisibility() == View.GONE
                && fragment.hotAdapter.getCount() > 0, 10000);
    }

    /** The first row of a tab, opened by tapping its title. */
    private View row(int page) throws Exception {
        // Page 0 is the update tab and any other page the hot tab; the one-second idle lets the
        // tab switch settle before the list is read.
        activity.findViewById(page == 0 ? R.id.tv_app_update : R.id.tv_app_hot).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both pages use a ListView with the same id, so the lookup is scoped to the pager child
        // at that page index.
        ListView list = (ListView) fragment.viewPager.getChildAt(page).findViewById(R.id.listViewappviewPager);
        // A ListView has no child views until it is laid out, so the activity is laid out until
        // the first row exists.
        TestSupport.layOutUntil(activity, () -> list.getChildCount() > 0, 5000);
        return list.getChildAt(0);
    }

    private Intent installOffered() throws Exception {
        // peek leaves the queued intent in place, so the get below still returns it.
        TestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null,
                10000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Registers a package on the shadow PackageManager so the fragment sees it as installed;
     * versionName 1.0 is what the update row shows as the current version.
     */
    private static void installOnPhone(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = "1.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void gamesListedFromTheBoxDownloadWithProgressThenInstallIsOffered() throws Exception {
        open();
        assertEquals("应用", ((TextView) activity.findViewById(R.id.tv_titlename_fragmenthead)).getText().toString());
        View row = row(1);
        assertEquals("贪吃蛇", ((TextView) row.findViewById(R.id.textViewgamename)).getText().toString());
        assertEquals("12万下载", ((TextView) row.findViewById(R.id.textViewdownnumber)).getText().toString());
        ImageView icon = (ImageView) row.findViewById(R.id.imageViewgameicon);
        // The icon loads asynchronously and is set as a TransitionDrawable, so the test waits for
        // that before the screenshots.
        TestSupport.idleUntil(() -> icon.getDrawable() instanceof TransitionDrawable, 5000);
        TestSupport.screenshot(activity, "apps-hot"); // starts the icons' fade-in
        // A second of looper time lets the fade finish, so the second screenshot shows the final
        // icons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.screenshot(activity, "apps-hot");

        // Tapping download runs the whole download; the install intent below is the sign that it
        // finished.
        row.findViewById(R.id.buttondowngame).performClick();
        Intent install = installOffered();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install must point at the APK named after the package inside APK_DIR, and the file
        // must hold the 1550 bytes the server sends.
        File apk = new File(AppConstants.APK_DIR + "com.demo.snake.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals(1550, apk.length());
        // The entity ends in state_apk 5, and the row, fetched again after re-tapping the tab,
        // shows the downloaded text.
        assertEquals(5, ((AppInfoEntity) fragment.hotAdapter.getItem(0)).getState_apk());
        assertEquals("安装包已下载", ((TextView) row(1).findViewById(R.id.textViewgamestate)).getText().toString());
        TestSupport.screenshot(activity, "apps-hot-downloaded");
    }

    @Test
    public void openingAnInstalledGameWithoutALauncherScreenStartsNothing() throws Exception {
        // With the package already installed (version 14) the button reads 打开, and tapping it must
        // start no activity because the fake package has no launcher screen.
        installOnPhone("com.demo.snake", 14);
        open();
        View button = row(1).findViewById(R.id.buttondowngame);
        assertEquals("打开", ((TextView) button).getText().toString());
        button.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRowScrolledToAnotherGameShowsNoneOfTheDownloadsProgress() throws Exception {
        // boxState() returns a JSON object from another class loader, so its methods are called by
        // reflection and JSONObject is loaded through that same loader.
        Object games = LauncherActivityTest.boxState().getClass().getMethod("getJSONArray", String.class)
                .invoke(LauncherActivityTest.boxState(), "games");
        Class<?> json = games.getClass().getClassLoader().loadClass("org.json.JSONObject");
        for (int i = 0; i < 10; i++) { // more games than the screen holds
            games.getClass().getMethod("put", Object.class).invoke(games, json.getConstructor(String.class).newInstance(
                    "{name:拼图" + i + ",versionname:'1',versioncode:'1',size:1,pkg:com.demo.p" + i + ",downloads:'1'}"));
        }
        open();
        View row = row(1);
        // The button's drawing before any download is kept as the baseline.
        Bitmap idle = drawn(row.findViewById(R.id.buttondowngame));
        // The download starts and the list is scrolled to position 3 at once, so this row view is
        // reused for another game while the download is still running.
        row.findViewById(R.id.buttondowngame).performClick();
        ((ListView) row.getParent()).setSelection(3); // scrolled and laid out before the download's answers land
        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view at 480 by 800 makes the ListView rebind its rows
        // for the new position now, instead of on a later frame.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        // Waiting for the install intent means every progress answer for the download has arrived.
        installOffered();
        assertNotEquals("贪吃蛇", ((TextView) row.findViewById(R.id.textViewgamename)).getText().toString());
        // The reused row shows another game, and its button must draw exactly as before, so none
        // of the snake download's progress reached it.
        assertTrue(idle.sameAs(drawn(row.findViewById(R.id.buttondowngame))));
    }

    private static Bitmap drawn(View view) {
        // Draws the view into a new ARGB_8888 bitmap of its current size; the view must already be
        // laid out, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void updateTabListsOlderInstalledAppsAndUpdatesThemAll() throws Exception {
        // Version 1 on the phone makes the weather app the only entry on the update tab.
        installOnPhone("com.demo.weather", 1);
        open();
        View row = row(0);
        assertEquals(1, fragment.updateAdapter.getCount());
        assertEquals("天气预报", ((TextView) row.findViewById(R.id.textViewappname)).getText().toString());
        assertEquals("升级", ((TextView) row.findViewById(R.id.buttondownapp)).getText().toString());
        // Joins two text views: the box's version and the phone's installed versionName 1.0.
        assertEquals("v3.1.0 当前: v1.0", ((TextView) row.findViewById(R.id.textViewappversion)).getText() + " "
                + ((TextView) row.findViewById(R.id.textViewolderversion)).getText());
        assertEquals(View.VISIBLE, fragment.downloadAllLayout.getVisibility());
        TestSupport.screenshot(activity, "apps-update");

        // Tapping update-all must download the weather APK and offer it for install.
        activity.findViewById(R.id.imageButtonallupdate).performClick();
        assertEquals(AppConstants.APK_DIR + "com.demo.weather.apk", installOffered().getData().getPath());
    }

    @Test
    public void anAppWithoutAVersionCodeEndsTheAppListWithoutACrash() throws Exception {
        Object apps = LauncherActivityTest.boxState().getClass().getMethod("getJSONArray", String.class)
                .invoke(LauncherActivityTest.boxState(), "apps");
        // The app at index 1 of the box list loses its versioncode; the fragment must still load
        // and list weather as the first update.
        Object notes = apps.getClass().getMethod("getJSONObject", int.class).invoke(apps, 1);
        notes.getClass().getMethod("remove", String.class).invoke(notes, "versioncode");
        installOnPhone("com.demo.weather", 1);
        open();
        assertEquals("天气预报", fragment.updateAdapter.getEntity(0).getName());
    }

    @Test
    public void retryDeletesTheFailedFileAndDownloadsItAgain() throws Exception {
        installOnPhone("com.demo.weather", 1);
        open();
        AppInfoEntity app = fragment.updateAdapter.getEntity(0);
        // State 6 is saved to the database and the adapter refreshed, so the row shows the state
        // this retry starts from; a 100-byte file of zeros plays the failed partial file.
        app.setState_apk(6);
        new AppInfoDao(context).update(app);
        fragment.updateAdapter.refresh();
        File apk = new File(AppConstants.APK_DIR + "com.demo.weather.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[100]);
        }

        row(0).findViewById(R.id.buttondownapp).performClick();
        installOffered();
        // The file on disk must then equal the server's copy byte for byte, which shows the
        // partial file was deleted rather than appended to.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/apk/com.demo.weather.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void appAndGameListsStaySeparateAndAFullAddressIsNotPrefixed() throws Exception {
        List<Integer> replies = new ArrayList<>();
        // Records the what code of each message the loader sends to this main-looper handler.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.what);
            }
        };
        AppInfoDao dao = new AppInfoDao(context);
        AppInfoLoader loader = new AppInfoLoader(handler, dao, context);
        // The first fetch passes a path without a host; the second passes a full address, which
        // must be used unchanged rather than prefixed again.
        loader.fetchData("/index.php/app/appcache/get_list/0?type=app", 1);
        TestSupport.idleUntil(() -> replies.size() == 1, 10000);
        loader.fetchData(ServerSettings.BOX_URL + "index.php/app/appcache/get_list/0?type=game", 0);
        TestSupport.idleUntil(() -> replies.size() == 2, 10000);

        // Each fetch must answer with what 0.
        assertEquals("[0, 0]", replies.toString());
        assertEquals(2, dao.findAll().size());
        assertEquals("贪吃蛇", dao.findAll().get(0).getName());
        assertEquals(2, DbUtilsHolder.getInstance(context).getDbUtils()
                .findAll(Selector.from(AppInfoEntity.class).where("type", "=", 1)).size());
    }
}
