/*
 * Builds the two-tab main screen and handles the callbacks of its first tab. onCreate fills the
 * parallel title and icon lists, builds one tab per entry of TAB_CLASSES, and posts MSG_INIT to
 * TabsHandler. initServices runs the storage check, starts WebService, prepares storage and
 * launches the startup tasks and update check, which report back through the two handlers. At the
 * root of the fragment back stack, one back press shows a toast and a second press exits the app.
 * The FollowCallback methods switch tabs or open other activities.
 */
package com.bratenor.zhuiju.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.follow.FollowFragment;
import com.bratenor.zhuiju.activity.follow.download.DownloadActivity;
import com.bratenor.zhuiju.activity.follow.online.PlaysClassifyActivity;
import com.bratenor.zhuiju.activity.global.StartupTasks;
import com.bratenor.zhuiju.activity.global.UpdateChecker;
import com.bratenor.zhuiju.activity.global.check.StorageChecker;
import com.bratenor.zhuiju.activity.initialize.WifiConnectActivity;
import com.bratenor.zhuiju.activity.mine.MineFragmentNew;
import com.bratenor.zhuiju.activity.mine.share2.util.CustomDialog;
import com.bratenor.zhuiju.activity.newui.LauncherStorageDialogListener;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.AppExitHelper;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.service.httpServer.WebService;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 应用主界面
 */
public class MainActivity extends BaseFragmentActivityUmeng implements FollowFragment.FollowCallback {
    static final String TAG = MainActivity.class.getSimpleName();
    /**
     * What-code posted to TabsHandler, the same handler that receives the startup task reports.
     */
    static final int MSG_INIT = 0;

    /**
     * Array order fixes tab indexes: index 0 is FollowFragment and index 1 is MineFragmentNew,
     * which onBackClick relies on. tabTitles and tabIcons must hold entries in the same order.
     */
    public static final Class<?>[] TAB_CLASSES = {FollowFragment.class,
            MineFragmentNew.class};


    /**
     * Lists indexed by tab position. setupTabs reads index i of each, so each list needs at least
     * TAB_CLASSES.length entries or get throws IndexOutOfBoundsException.
     */
    public ArrayList<String> tabTitles = new ArrayList<String>();
    public ArrayList<Integer> tabIcons = new ArrayList<Integer>();

    private FragmentTabHost tabHost;

    /**
     * Counts back presses made while the fragment back stack is empty. onKeyDown only ever moves
     * it between 0 and 1.
     */
    int backPressCount;

    @SuppressLint("HandlerLeak")
    private Handler handler = new TabsHandler(this);

    /**
     * Handler passed to UpdateChecker.check in initServices.
     */
    Handler storageHandler = new MainStorageHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabhost);
        // Titles and icons must be added before setupTabs, which indexes into both lists.
        tabTitles.add(getResources().getString(R.string.title_follow_fm));
        tabTitles.add(getResources().getString(R.string.title_mine_fm));
        tabIcons.add(R.drawable.tab_video_btn);
        tabIcons.add(R.drawable.tab_mine_btn);
        setupTabs(AppUtils.isAutoUpdate(getApplicationContext()));
        // MSG_INIT reaches TabsHandler one second after the tabs are built, not straight
        // away.
        handler.sendEmptyMessageDelayed(MSG_INIT, 1000);
    }


    /**
     * MyApp.resetFlags runs before the storage check and the services it starts. setLoggedIn(true)
     * here is undone by setLoggedIn(false) when the user exits with the back key.
     */
    final void initServices() {
        MyApp.resetFlags();
        new StorageChecker(this, new ServiceInitCallback(this)).check();
        startService(new Intent(this, WebService.class));
        AppUtils.prepareStorage(getApplicationContext());
        MyApp.getInstance().setLoggedIn(true);
        StartupTasks startupTasks = new StartupTasks();
        // Startup tasks report to the same handler that receives MSG_INIT.
        startupTasks.start(getApplicationContext(), handler);
        UpdateChecker updateChecker = new UpdateChecker();
        updateChecker.check(this, storageHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onCreate onResume");
    }

    private void setupTabs(boolean autoUpdate) {
        // The tab host and its content container are looked up by id, so the layout set in
        // onCreate must provide both.
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(MyApp.getInstance(), getSupportFragmentManager(), R.id.realtabcontent_main);
        int tabAmount = TAB_CLASSES.length;
        for (int i = 0; i < tabAmount; i++) {
            // Each tab's title serves as both its tag and its label; two equal titles would give
            // two tabs the same tag.
            TabHost.TabSpec tab = tabHost.newTabSpec(tabTitles.get(i)).setIndicator(createTabView(i));
            tabHost.addTab(tab, TAB_CLASSES[i], null);
            // Sets the same colour on every pass; the result equals one call after the loop.
            tabHost.getTabWidget().setBackgroundColor(this.getResources().getColor(R.color.tab_widget_bg));
        }
    }

    private View createTabView(int index) {
        // Inflated with a null parent, so the tab widget applies its own layout params when it
        // adds the view.
        View tabItemView = getLayoutInflater().inflate(R.layout.item_tab_item, null);
        ImageView imageView = (ImageView) tabItemView.findViewById(R.id.imageview);
        imageView.setImageResource(tabIcons.get(index));
        TextView textView = (TextView) tabItemView.findViewById(R.id.textview);
        textView.setText(tabTitles.get(index));
        return tabItemView;
    }

    private View createLockedTabView(int index) {
        View tabItemView = getLayoutInflater().inflate(R.layout.item_tab_item, null);
        ImageView imageView = (ImageView) tabItemView.findViewById(R.id.imageview);
        // Same as createTabView except the icon is the fixed lock drawable, not the tab's entry in
        // tabIcons.
        imageView.setImageResource(R.drawable.lock_n);
        TextView textView = (TextView) tabItemView.findViewById(R.id.textview);
        textView.setText(tabTitles.get(index));
        return tabItemView;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Pops one fragment back stack entry per back press before any exit handling.
            int stackCount = getSupportFragmentManager().getBackStackEntryCount();
            if (stackCount >= 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                // For example, the first press shows the toast, sets the count to 1 and schedules
                // BackExitTask for 5000 ms; a second press while the count is still 1 clears it
                // and exits.
                if (backPressCount == 1) {
                    backPressCount = 0;
                    // Undoes the setLoggedIn(true) done in initServices before the app exits.
                    MyApp.getInstance().setLoggedIn(false);
                    AppExitHelper.exit();
                } else {
                    Toast.makeText(this, R.string.back_confirm, Toast.LENGTH_SHORT).show();
                    backPressCount++;
                    // Creates a new Timer on each first press and hands it to the task along with
                    // the activity.
                    Timer timer = new Timer();
                    timer.schedule(new BackExitTask(this, timer), 5000);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // 搜索键直接消费
        } else {
            // Any key other than back or search goes to the default handling, and its result is
            // returned.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    final void showInvalidSdCardDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // Titles the dialog "Invalid SD card detected" and asks the user to format the card. The
        // "Format" button runs LauncherStorageDialogListener; "Cancel" has no listener.
        builder.setTitle("检测到无效SD卡")
                .setMessage("请格式化SD卡后使用")
                .setNegativeButton("格式化",
                        new LauncherStorageDialogListener(this)
                )
                .setPositiveButton("取消", null);
        builder.show();
    }

    /** 标题左侧按钮：切到"我的"页 */
    @Override
    public void onBackClick() {
        // Index 1 is MineFragmentNew in TAB_CLASSES.
        tabHost.setCurrentTab(1);
    }

    @Override
    public void onNoDeviceClick() {
        // Each of these three callbacks opens one fixed activity through ActivityLauncher.start.
        ActivityLauncher.start(this, new Intent(this, WifiConnectActivity.class));
    }

    @Override
    public void onRightClick() {
        ActivityLauncher.start(this, new Intent(this, DownloadActivity.class));
    }

    @Override
    public void onActionClick() {
        ActivityLauncher.start(this, new Intent(this, PlaysClassifyActivity.class));
    }
}
