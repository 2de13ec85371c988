/*
 * Hosts the app's main screen: a navigation drawer fragment plus a content area where
 * FollowFragment is shown, with drawer and fragment callbacks opening other activities through
 * ActivityLauncher. onCreate sets up Wi-Fi, the drawer and the device base URL, then binds
 * NetworkStateService and posts MSG_INIT so startServices runs one second later on messageHandler.
 * Once networkService is set, onResume and onPause register and unregister this activity as its
 * listener, and onResult and onStatus push connection state into the FollowFragment and the
 * drawer. The shared fields currentFragment, teachPopup and backPressCount drive fragment
 * switching, the teaching popup and the double-press exit in onKeyDown.
 */
package com.bratenor.zhuiju.activity.newui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.activity.follow.FollowFragment;
import com.bratenor.zhuiju.activity.follow.download.DownloadActivity;
import com.bratenor.zhuiju.activity.follow.online.PlaysClassifyActivity;
import com.bratenor.zhuiju.activity.global.CmdUtils;
import com.bratenor.zhuiju.activity.global.UpdateChecker;
import com.bratenor.zhuiju.activity.global.callback.ResultListener;
import com.bratenor.zhuiju.activity.global.auth.DeviceSnFetcher;
import com.bratenor.zhuiju.activity.initialize.WifiConnectActivity;
import com.bratenor.zhuiju.activity.mine.AboutVideoSmartActivity;
import com.bratenor.zhuiju.activity.mine.internet.RelayConfigActivity;
import com.bratenor.zhuiju.activity.mine.problems.MultiScreenActivity;
import com.bratenor.zhuiju.activity.mine.problems.ProblemsActivity;
import com.bratenor.zhuiju.activity.mine.setting.AboutActivity;
import com.bratenor.zhuiju.activity.mine.share2.Share2Activity;
import com.bratenor.zhuiju.activity.mine.share2.util.CustomDialog;
import com.bratenor.zhuiju.activity.mine.upgrade.UpgradeDialogHelper;
import com.bratenor.zhuiju.activity.mine.wifi.MoreConfigActivity;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.AppExitHelper;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.bratenor.zhuiju.commonutil.UmengUtil;
import com.bratenor.zhuiju.commonutil.WifiFunction;
import com.bratenor.zhuiju.service.NetworkStateService;
import com.bratenor.zhuiju.service.httpServer.WebService;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

public class LauncherActivity extends BaseFragmentActivity implements View.OnClickListener, FollowFragment.FollowCallback, ResultListener, NavigationDrawerFragment.NavigationDrawerCallbacks {
  static final String TAG = LauncherActivity.class.getSimpleName();

  /**
   * Message codes read by LauncherHandler: MSG_INIT runs startServices and MSG_UPGRADE shows the
   * upgrade dialog.
   */
  private static final int MSG_INIT = 0;
  static final int MSG_UPGRADE = 1;

  private NavigationDrawerFragment drawerFragment;
  private View decorView;
  private CharSequence titleText;

  private FollowFragment followFragment;
  private Fragment currentFragment;

  /**
   * Built in onCreate and passed to bindService; startServices uses its own local intent for
   * WebService instead.
   */
  public Intent serviceIntent;
  NetworkStateService networkService;
  PopupWindow teachPopup;

  /**
   * Counts back presses toward exit: 0 shows the confirm toast, 1 exits the app and is set back to
   * 0.
   */
  int backPressCount;
  private WifiFunction wifiFunction;
  /**
   * Holds the activity only weakly, so a delayed MSG_INIT still queued does not keep a finished
   * activity alive.
   */
  Handler messageHandler = new LauncherHandler(this);
  private ImageView onlineToggleView;
  /**
   * onDestroy calls unbindService only while this is true.
   */
  boolean serviceBound = false;

  private ServiceConnection serviceConnection = new LauncherServiceConnection(this);
  Handler storageHandler = new LauncherStorageHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_launcher);

    wifiFunction = WifiFunction.getInstance();
    wifiFunction.openWifi();

    onlineToggleView = (ImageView) findViewById(R.id.nv_toggle_to_online);

    // Resets the saved page value to 0 for each index from 0 to 49 every time the activity is
    // created.
    for (int i = 0; i < 50; i++)
      TokenUtil.savePage(i, 0);

    // The drawer fragment must already be declared in activity_launcher; setUp then links it to
    // the DrawerLayout.
    drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_fg);
    titleText = getTitle();

    drawerFragment.setUp(R.id.navigation_drawer_fg, (DrawerLayout) findViewById(R.id.drawer_layout_dl));

    // Only when getNetworkType returns 1 and the device counts as connected is the direct login
    // recorded and MyApp.baseUrl pointed at the device address with its protocol.
    if (AppUtils.getNetworkType(getApplicationContext()) == 1 && AppUtils.isDeviceConnected(wifiFunction, getApplicationContext())) {
      UmengUtil.recordLogin(getApplicationContext(), UmengUtil.LoginTypeEnum.DIRECT, MyApp.getInstance().getStartTime());
      MyApp.baseUrl = wifiFunction.getDeviceAddressWithProtocol();
      Log.d(TAG, "url:" + wifiFunction.getDeviceAddressWithProtocol());
    }

    decorView = getWindow().getDecorView();
    // Delays startServices by 1000 ms until after onCreate returns; the handler drops the message
    // if the activity has been collected.
    messageHandler.sendEmptyMessageDelayed(MSG_INIT, 1000);

    serviceIntent = new Intent(this, NetworkStateService.class);
    // BIND_AUTO_CREATE creates NetworkStateService if it is not running yet.
    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

    initListeners();
  }

  @Override
  public void onResult(int state, String ssid) {
    FollowFragment fragment = (FollowFragment) getSupportFragmentManager().findFragmentByTag(FollowFragment.class.getSimpleName());

    boolean isLoading = false;
    if (state == 2) {
      if (fragment != null) fragment.isLoading = true;
      isLoading = true;
    }
    if (fragment != null) fragment.showLoadedState(state);

    // Update drawer state
    drawerFragment.setConnectedOverride(isLoading);
  }

  @Override
  public void onStatus(int state) {
    FollowFragment fragment = (FollowFragment) getSupportFragmentManager().findFragmentByTag(FollowFragment.class.getSimpleName());

    if (fragment != null) {
      fragment.showNoDeviceState(state);
      fragment.isLoading = false;
    }
    // Update drawer state
    drawerFragment.setConnectedOverride(false);
  }

  private void initListeners() {
    onlineToggleView.setOnClickListener(this);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (TokenUtil.isTokenValid() && teachPopup == null) {
    }
  }

  /**
   * Inflates a new popup layout on each call, so every popup starts with all three pages visible
   * before one is hidden.
   */
  public void showTeachPopup(View parent, int position) {
    View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_window, null);
    showTeachPopupView(parent, contentView, position);
  }

  private void showTeachPopupView(View parent, View contentView, int position) {
    RelativeLayout rl_teach_three_pager = (RelativeLayout) contentView.findViewById(R.id.rl_teach_three_pager);
    RelativeLayout rl_teach_two_pager = (RelativeLayout) contentView.findViewById(R.id.rl_teach_two_pager);
    RelativeLayout rl_teach_one_pager = (RelativeLayout) contentView.findViewById(R.id.rl_teach_one_pager);
    // Only positions 1 to 3 show a popup. Any other value shows nothing and leaves teachPopup as
    // it was. Each case hides one page; a tap anywhere on the popup closes it.
    switch (position) {
      case 1:
        // 设置layout在PopupWindow中显示的位置
        rl_teach_three_pager.setVisibility(View.GONE);
        // The final true makes the popup focusable, and MATCH_PARENT both ways lets it cover the
        // whole window when centred on parent.
        teachPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        teachPopup.setTouchable(true);
        teachPopup.setFocusable(true);
        teachPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        contentView.setOnClickListener(new LauncherBackClickListener(this, rl_teach_three_pager));
        break;
      case 2:
        rl_teach_two_pager.setVisibility(View.GONE);
        teachPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        teachPopup.setTouchable(true);
        teachPopup.setFocusable(true);
        teachPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        contentView.setOnClickListener(new LauncherBackClickListener(this, rl_teach_two_pager));
        break;
      case 3:
        rl_teach_one_pager.setVisibility(View.GONE);
        teachPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        teachPopup.setTouchable(true);
        teachPopup.setFocusable(true);
        teachPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        contentView.setOnClickListener(new LauncherBackClickListener(this, rl_teach_one_pager));
        break;
      default:
        break;
    }
  }

  private void startServices() {

    MyApp.resetFlags();

    // With a nonzero appVersionCode, the serial is fetched with retry, storage is prepared and the
    // app is marked logged in; WebService is started whatever the version code is.
    if (MyApp.appVersionCode != 0) {
      LauncherTokenCallback fetchCallback = new LauncherTokenCallback(this);
      DeviceSnFetcher loader = new DeviceSnFetcher(this, fetchCallback);
      loader.retrySn();
      AppUtils.prepareStorage(getApplicationContext());
      MyApp.getInstance().setLoggedIn(true);
    }

    Intent serviceIntent = new Intent(this, WebService.class);
    startService(serviceIntent);

    // Only when appVersionCode is exactly 1 and the device is connected are the remove command and
    // update check sent, each handed one of this activity's handlers.
    if (MyApp.appVersionCode == 1 && AppUtils.isDeviceConnected(WifiFunction.getInstance(), this)) {
      CmdUtils cmdUtil = new CmdUtils();
      cmdUtil.sendRemoveNqa(getApplicationContext(), messageHandler);

      UpdateChecker checker = new UpdateChecker();
      checker.check(this, storageHandler);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Skipped while networkService is null; the worker resumes only if it exists and is active,
    // and this activity then joins the listeners.
    if (networkService != null) {
      if (networkService.getWorker() != null && networkService.getWorker().isActive()) networkService.getWorker().resume();
      networkService.addListener(this);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Mirrors onResume, so the worker is paused and this activity stops receiving onResult and
    // onStatus while in the background.
    if (networkService != null) {
      if (networkService.getWorker() != null && networkService.getWorker().isActive()) networkService.getWorker().pause();
      networkService.removeListener(this);
    }
  }

  @Override
  public void onInternetClicked() {
    ActivityLauncher.start(this, new Intent(this, RelayConfigActivity.class));
  }

  @Override
  public void onGuestClicked() {
    ActivityLauncher.start(this, new Intent(this, Share2Activity.class));
  }

  @Override
  public void onMoreScreenClicked() {
    ActivityLauncher.start(this, new Intent(this, MultiScreenActivity.class));
  }

  @Override
  public void onMoreClicked() {
    ActivityLauncher.start(this, new Intent(this, MoreConfigActivity.class));
  }

  @Override
  public void onAboutClicked() {
    ActivityLauncher.start(this, new Intent(this, AboutActivity.class));
  }

  @Override
  public void onHelpClicked() {
    ActivityLauncher.start(this, new Intent(this, ProblemsActivity.class));
    UmengUtil.onEvent(this, this.getClass().getSimpleName());
  }

  @Override
  public void setWifiEnabled(boolean enabled) {
    if (followFragment == null) {
      followFragment = new FollowFragment();
    }
    switchFragment(followFragment);
  }

  @Override
  public void onPositionSelected(int position) {
    showTeachPopup(decorView, position);
  }

  @Override
  public void onDeviceClicked() {
    ActivityLauncher.start(this, new Intent(this, AboutVideoSmartActivity.class));
  }

  /**
   * Fragments are keyed by simple class name. If the target is already added, the current one is
   * hidden and the target shown, or with no current one the target is only shown if hidden;
   * otherwise it is added to main_content_fl, hiding the current one first. currentFragment
   * becomes the target in every branch.
   */
  public void switchFragment(Fragment targetFragment) {
    if (getSupportFragmentManager().findFragmentByTag(targetFragment.getClass().getSimpleName()) != null) {
      if (currentFragment != null) {
        getSupportFragmentManager().beginTransaction().hide(currentFragment).show(targetFragment).commit();
      } else {
        if (targetFragment.isHidden())
          getSupportFragmentManager().beginTransaction().show(targetFragment).commit();
      }
    } else {
      if (currentFragment != null) {
        getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.main_content_fl, targetFragment, targetFragment.getClass().getSimpleName())
            .commit();
      } else {
        getSupportFragmentManager().beginTransaction().add(R.id.main_content_fl, targetFragment, targetFragment.getClass().getSimpleName()).commit();
      }
    }

    currentFragment = targetFragment;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (currentFragment != null) {
      Log.d(TAG, "onDestroy:" + currentFragment);
    }

    if (serviceBound)
      unbindService(serviceConnection);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (teachPopup != null && teachPopup.isShowing()) {
        return true;
      }
      if (drawerFragment != null && drawerFragment.isDrawerOpen()) {
        drawerFragment.closeDrawer();
        return true;
      }
      FragmentManager manager = getSupportFragmentManager();
      if (manager.getBackStackEntryCount() >= 1) {
        manager.popBackStack();
        return true;
      }
      if (backPressCount == 1) {
        backPressCount = 0;
        MyApp.getInstance().setLoggedIn(false);
        AppExitHelper.exit();
        return true;
      }
      Toast.makeText(this, R.string.back_confirm, Toast.LENGTH_SHORT).show(); // 确认退出
      backPressCount++;
      Timer timer = new Timer();
      timer.schedule(new LauncherResetTask(this, timer), 5000);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Returns the first visible fragment in the manager's list order, or null when none is visible;
   * the list may hold null entries, hence the null check.
   */
  public Fragment getVisibleFragment() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    List<Fragment> fragments = fragmentManager.getFragments();
    for (Fragment fragment : fragments) {
      if (fragment != null && fragment.isVisible())
        return fragment;
    }
    return null;
  }

  /**
   * Static so it keeps no implicit reference to the activity; each message first checks that the
   * weak reference is still set.
   */
  private static class LauncherHandler extends Handler {
    WeakReference<LauncherActivity> activityRef;

    public LauncherHandler(LauncherActivity activity) {
      activityRef = new WeakReference<LauncherActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      if (activityRef.get() == null) return;

      switch (msg.what) {
        case MSG_INIT:
          activityRef.get().startServices();
          break;
        case MSG_UPGRADE:
          UpgradeDialogHelper helper = new UpgradeDialogHelper(activityRef.get());
          helper.show();
          break;
        default:
          break;
      }
    }
  }

  /**
   * The negative button has a null listener, and the positive button goes to
   * LauncherStorageDialogListener.
   */
  final void showSdCardError() {
    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setTitle("检测到无效SD卡").setMessage("请格式化SD卡后使用").setPositiveButton("格式化", new LauncherStorageDialogListener(this)).setNegativeButton("取消", null);
    builder.show();
  }


  @Override
  public void onBackClick() {
    drawerFragment.toggleDrawer();
  }

  @Override
  public void onRightClick() {
    ActivityLauncher.start(this, new Intent(this, DownloadActivity.class));
  }

  @Override
  public void onActionClick() {
    ActivityLauncher.start(this, new Intent(this, PlaysClassifyActivity.class));
  }

  @Override
  public void onNoDeviceClick() {
    ActivityLauncher.start(this, new Intent(this, WifiConnectActivity.class));
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.nv_toggle_to_online:
        onActionClick();
        break;
    }
  }
}
