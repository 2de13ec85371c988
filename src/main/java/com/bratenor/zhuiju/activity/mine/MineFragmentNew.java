/*
 * Shows the device settings screen. Once the activity exists, it injects its views, sets up the
 * action bar and asks for storage info, which comes back on dataHandler and is shown as remaining
 * space. Taps on six rows either open another screen, fetch system info before a storage screen is
 * picked, confirm a factory reset in a dialog, or start a log upload. Each device request is a GET
 * to MyApp.baseUrl plus a fixed path, with parameters added by DeviceParamsHelper, and its result
 * goes to a callback object built with this fragment.
 */
package com.bratenor.zhuiju.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.activity.global.SysInfoRequester;
import com.bratenor.zhuiju.activity.initialize.WifiConnectActivity;
import com.bratenor.zhuiju.activity.mine.bean.MineItemBean;
import com.bratenor.zhuiju.activity.mine.share2.util.CustomDialog;
import com.bratenor.zhuiju.activity.mine.storage.PlugStorageActivity;
import com.bratenor.zhuiju.activity.mine.wifi.WifiConfigAcitityNew;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.WifiFunction;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;
import com.bratenor.zhuiju.http.StoreInfoRequest;
import com.bratenor.zhuiju.http.StoreInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的<br>
 */
public class MineFragmentNew extends BaseFragment implements View.OnClickListener {
    public static final String TAG = MineFragmentNew.class.getSimpleName();
    /**
     * Maps item display titles to their drawable resources. It is static, so it is filled once
     * when the class loads and shared by every instance.
     */
    private static final HashMap<String, Integer> ICON_RES_MAP = new HashMap<String, Integer>();

    static{
        ICON_RES_MAP.put("Wifi", R.drawable.mine_wifi);
        ICON_RES_MAP.put("互联网", R.drawable.mine_internet);
        ICON_RES_MAP.put("存储", R.drawable.mine_store);
        ICON_RES_MAP.put("访客", R.drawable.mine_share);
        ICON_RES_MAP.put("设备升级", R.drawable.mine_firemare);
        ICON_RES_MAP.put("反馈", R.drawable.mine_feedback);
        ICON_RES_MAP.put("更多", R.drawable.mine_more);

        ICON_RES_MAP.put("备份", R.drawable.wxb_backup);
        ICON_RES_MAP.put("共享计划", R.drawable.wxb_sharing_project);
        ICON_RES_MAP.put("锁屏钥匙", R.drawable.wxb_key);
        ICON_RES_MAP.put("手机防丢", R.drawable.wxb_phone);
        ICON_RES_MAP.put("云盘", R.drawable.wxb_cloud);
        ICON_RES_MAP.put("翻墙代理", R.drawable.wxb_firewall);
        ICON_RES_MAP.put("用户", R.drawable.wxb_user);
        ICON_RES_MAP.put("4G", R.drawable.wxb_fg);
        ICON_RES_MAP.put("关机/重启", R.drawable.mine_shotdown);

        ICON_RES_MAP.put("实验室", R.drawable.mine_lab);
        ICON_RES_MAP.put("常见问题", R.drawable.mine_problems);
        ICON_RES_MAP.put("更多玩法", R.drawable.mine_play_more);
        ICON_RES_MAP.put("多屏看剧", R.drawable.mine_multi_screen);
        ICON_RES_MAP.put("微信登陆", R.drawable.mine_wchat_login);

        ICON_RES_MAP.put("", R.drawable.selector_btn_fill_transparency);
    }

    /**
     * A host activity may implement this. onAttach keeps it in callbacks when the cast succeeds.
     */
    public interface MineFragmentCallBacks {
        void onCallback();
    }

    @ViewInject(R.id.item_gv)
    private GridView itemGrid;
    private List<MineItemBean> items = new ArrayList<MineItemBean>();
    @ViewInject(R.id.action_back_title_ll)
    private LinearLayout backTitleLayout;
    @ViewInject(R.id.action_btn1_ll)
    private LinearLayout btn1Layout;
    @ViewInject(R.id.action_btn2_ll)
    private LinearLayout btn2Layout;
    @ViewInject(R.id.action_title_tv)
    private TextView titleText;
    @ViewInject(R.id.action_back_iv)
    private ImageView backIcon;
    @ViewInject(R.id.action_text_tv)
    private TextView actionText;
    @ViewInject(R.id.action_btn1_iv)
    private ImageView btn1Icon;
    @ViewInject(R.id.action_btn2_iv)
    private ImageView btn2Icon;
    @ViewInject(R.id.more_seting_storage)
    RelativeLayout storageLayout;
    @ViewInject(R.id.tv_storager_lave)
    TextView storageLeftText;
    @ViewInject(R.id.pb_storager_lave)
    ProgressBar storageProgress;
    @ViewInject(R.id.more_seting_on_or_off)
    RelativeLayout onOffLayout;
    @ViewInject(R.id.more_seting_change_device)
    RelativeLayout changeDeviceLayout;
    @ViewInject(R.id.more_seting_bandwidth)
    RelativeLayout bandwidthLayout;
    @ViewInject(R.id.more_seting_recorve)
    RelativeLayout recoverLayout;
    @ViewInject(R.id.more_seting_upper_log)
    RelativeLayout uploadLogLayout;
    @ViewInject(R.id.log_upload_pgb)
    ProgressBar logUploadProgress;
    /**
     * Built again on every loadStoreInfo call, so it is null until the first load.
     */
    LoadingDialog loadingDialog;
    /**
     * Stays null when the host activity does not implement MineFragmentCallBacks, so any use must
     * check for null first.
     */
    MineFragmentCallBacks callbacks;
    /**
     * Both handlers are built with this fragment. dataHandler is the one handed to
     * StoreInfoRequest, which is how the storage result gets back here.
     */
    Handler uiHandler = new MineFragmentHandler(this);
    Handler dataHandler = new StoreInfoHandler(this);
    private WifiFunction wifiFunction;

    private static final int MODE_NONE = 0;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;

    /**
     * 初始化ActionBar <br>
     */
    private void initActionBar() {
        // btn1 gets an icon and a listener but is then set to GONE, so it stays hidden and cannot
        // be tapped unless its visibility changes.
        backIcon.setVisibility(View.VISIBLE);
        btn2Layout.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.action_more_seting));
        btn1Icon.setImageResource(R.drawable.setdiscovery);
        btn1Layout.setVisibility(View.GONE);
        btn1Layout.setOnClickListener(new MineBtn1ClickListener(this));
        backTitleLayout.setOnClickListener(new MineBackClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is only logged. The fragment still attaches, with callbacks left null.
            callbacks = (MineFragmentCallBacks) activity;
        } catch (ClassCastException e) {
            Log.d(TAG, activity.getClass().getSimpleName() + " not implements MineFragmentCallBacks interface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params do not come from container,
        // and nothing is attached here; the framework adds the returned view.
        return inflater.inflate(R.layout.fragment_wxb, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection has to come first, because initActionBar and loadStoreInfo both use injected
        // views. getView() is non-null here because onCreateView returned the inflated layout.
        ViewUtils.inject(this, getView());
        initActionBar();
        loadStoreInfo();
    }

    private void loadStoreInfo() {
        loadingDialog = new LoadingDialog(getActivity(), true);
        // The progress bar shows while the asynchronous request runs; the reply is delivered
        // through dataHandler.
        storageProgress.setVisibility(View.VISIBLE);
        StoreInfoRequest.requestStoreInfo(dataHandler, getActivity());
    }

    @Override
    @OnClick({R.id.more_seting_storage, R.id.more_seting_on_or_off, R.id.more_seting_change_device, R.id.more_seting_bandwidth,
            R.id.more_seting_recorve, R.id.more_seting_upper_log})
    public void onClick(View v) {
        // The @OnClick annotation binds exactly these six ids to this method through
        // ViewUtils.inject. Any other id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.more_seting_storage:
                // 选择存储
                requestSysInfo();
                break;
            case R.id.more_seting_on_or_off:
                Intent intent = new Intent(getActivity(), ShutdownActivity.class);
                ActivityLauncher.start(getActivity(), intent);
                break;
            case R.id.more_seting_change_device:
                // The switch-device screen is started with the application context and an extra
                // marking the switch-device type.
                Intent switchIntent = new Intent(MyApp.getAppContext(), WifiConnectActivity.class);
                switchIntent.putExtra(WifiConnectActivity.EXTRA_TYPE, WifiConnectActivity.TYPE_SWITCH_DEVICE);
                startActivity(switchIntent);
                break;
            case R.id.more_seting_bandwidth:
                startActivity(new Intent(MyApp.getAppContext(), WifiConfigAcitityNew.class));
                break;
            case R.id.more_seting_recorve:
                // The reset runs only if the positive button is pressed. Its listener gets this
                // fragment, which can reach the package-visible factoryReset; "取消" passes a null
                // listener.
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity()).setTitle("恢复出厂设置")
                        .setMessage("将还原所有设置，\n但不会删除任何视频\n(默认密码 12345678)")
                        .setPositiveButton("继续", new FactoryResetConfirmListener(this));
                builder.setNegativeButton("取消", null).show();
                break;
            case R.id.more_seting_upper_log:
                uploadLog();
                // send is asynchronous, so the bar becomes visible after the request is queued and
                // stays up while it runs.
                logUploadProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void uploadLog() {
        HttpUtils http = new HttpUtils();
        // Socket read timeout of 5000 ms, and one retry if the request fails.
        http.configSoTimeout(5000);
        http.configSoTimeout(5000);
        http.configRequestRetryCount(1);
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
        // Every request is a GET to baseUrl plus the path. The device parameters travel as query
        // parameters, and UploadLogCallback receives the outcome.
        http.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + UPLOAD_LOG_PATH, params, new UploadLogCallback(this));

    }

    private void setup() {

    }

    private void requestSysInfo() {
        new SysInfoRequester(getActivity(), new SysInfoCallback(this))
                .request("请稍等..", "/index.php/config/sys/sys_get_sysinfo");
    }

    protected void updateStorageInfo(StoreInfoBean storeInfo) {
        // Scales the counts by 1024*1024 before formatting; for example 2048 becomes 2147483648.
        // The L suffix keeps the product in long arithmetic, so large counts cannot overflow int.
        long size = storeInfo.getSize() * 1024L * 1024L;
        // The concatenation gives the pattern "###.0", one fixed decimal place.
        String sizeText = AppUtils.formatSize(size, "#" + "##.0");
        long available = storeInfo.getAvailable() * 1024L * 1024L;
        String availableText = AppUtils.formatSize(available, "#" + "##.0");
        // Only the available figure reaches the screen, prefixed with "剩余空间".
        storageLeftText.setText("剩余空间" + availableText);
    }

    void openStorage(String model) {
        // Calling equalsIgnoreCase on the literal avoids a NullPointerException. A null or
        // unmatched model opens StorageActivityNew, and "Z1" in any case opens
        // PlugStorageActivity.
        if ("Z1".equalsIgnoreCase(model)) {
            // 打开 插件存储模块
            Intent intentStore = new Intent(getActivity(), PlugStorageActivity.class);
            ActivityLauncher.start(getActivity(), intentStore);
        } else {
            // 打开存储模块
            Intent intentStore = new Intent(getActivity(), StorageActivityNew.class);
            ActivityLauncher.start(getActivity(), intentStore);
        }
    }

    /**
     * Both paths are appended to MyApp.baseUrl when the request is sent.
     */
    final static private String FACTORY_RESET_PATH = "/index.php/config/sys/sys_factory_reset";
    final static private String UPLOAD_LOG_PATH = "/index.php/config/sys/sys_upload_log";

    final void factoryReset() {
        // The constructor sets a 5000 ms timeout, and the retry count of 0 means a reset request
        // that fails is never resent.
        HttpUtils http = new HttpUtils(5000);
        http.configRequestRetryCount(0);
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
        http.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + FACTORY_RESET_PATH, params,
                new MineFactoryResetCallback(this));
    }

    final static private String DEVINFO_PATH = "/index.php/config/sys/sys_get_devinfo";

    final static private String HELP_URL = "http://help.example/s/guide";
}
