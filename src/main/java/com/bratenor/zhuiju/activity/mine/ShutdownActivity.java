/*
 * Offers shutdown and reboot of the device. Tapping either icon opens a confirmation dialog, and
 * its positive button gets a listener built with this activity, which can call the package-visible
 * requestShutdown or requestReboot. Each request is a GET to MyApp.baseUrl plus a fixed path, with
 * device parameters added by DeviceParamsHelper, and its result goes to its own callback object.
 * returnToConnect leads back to the Wi-Fi connection screen.
 */
package com.bratenor.zhuiju.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;
import com.bratenor.zhuiju.activity.initialize.WifiConnectActivity;
import com.bratenor.zhuiju.activity.mine.share2.util.CustomDialog;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

/**
 * 我的-关机设置<br>
 */
public class ShutdownActivity extends BaseFragmentActivityUmeng implements View.OnClickListener {
    protected static final String TAG = ShutdownActivity.class.getSimpleName();

    private static final int MODE_NONE = 0;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_shutdown);
        // Injection must follow setContentView and come before initActionBar and bindListeners,
        // because both use injected views.
        ViewUtils.inject(this);
        initActionBar();
        loadingDialog = new LoadingDialog(this, true);
        bindListeners();
    }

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

    /**
     * 初始化 ActionBar <br>
     */
    private void initActionBar() {
        btn1Icon.setVisibility(View.GONE);
        btn2Layout.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.action_mine_shutdown_reboot));
        backTitleLayout.setOnClickListener(new ShutdownBackClickListener(this));
    }

    /**
     * Starts WifiConnectActivity and then calls finish, so this screen is not left behind it on
     * the back stack.
     */
    final void returnToConnect() {
        Intent intent = new Intent(this, WifiConnectActivity.class);
        ActivityLauncher.start(this, intent);
        finish();
    }

    @ViewInject(R.id.shutdown_btn_iv)
    private ImageView shutdownIcon;

    @ViewInject(R.id.reboot_btn_iv)
    private ImageView rebootIcon;
    LoadingDialog loadingDialog;

    private void bindListeners() {
        shutdownIcon.setOnClickListener(this);
        rebootIcon.setOnClickListener(this);
        // The reboot icon is made visible explicitly here, whatever its visibility is in the
        // layout.
        rebootIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Built with this activity, so it can reach the activity's members.
     */
    Handler uiHandler = new ShutdownHandler(this);

    /**
     * 主界面点击方法 <br>
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Neither tap acts on the device at once; it only opens a dialog. "取消" has a null
        // listener, which only dismisses.
        switch (v.getId()) {
            case R.id.shutdown_btn_iv:
                String shutTitle = getResources().getString(R.string.device_reboot_tip_title);
                String shutMessage = getResources().getString(R.string.shutdown_shutdown_tip_content);
                CustomDialog.Builder shutBuilder = new CustomDialog.Builder(this)
                        .setTitle(shutTitle).setMessage(shutMessage).setPositiveButton("关机", new ShutdownConfirmListener(this));
                shutBuilder.setNegativeButton("取消", null).show();
                break;
            case R.id.reboot_btn_iv:
                String title = getResources().getString(R.string.device_reboot_tip_title);
                String message = getResources().getString(R.string.device_reboot_tip_content);
                CustomDialog.Builder builder = new CustomDialog.Builder(this)
                        .setTitle(title).setMessage(message).setPositiveButton("重启", new RebootConfirmListener(this));
                builder.setNegativeButton("取消", null).show();
                break;
        }
    }

    final static private String SHUTDOWN_PATH = "/index.php/config/sys/sys_shutdown";

    final void requestShutdown() {
        // Uses a 5000 ms timeout and a 5000 ms socket timeout with one retry. The 100 ms cache
        // expiry makes a repeated GET to the same URL go back to the device instead of being
        // answered from the xUtils cache.
        HttpUtils http = new HttpUtils(5000);
        http.configRequestRetryCount(1);
        http.configSoTimeout(5000);
        http.configCurrentHttpCacheExpiry(100);
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
        // ShutdownCallback receives the result of the asynchronous request.
        http.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + SHUTDOWN_PATH, params,
                new ShutdownCallback(this));
    }

    final static private String REBOOT_PATH = "/index.php/config/sys/sys_reboot";

    final void requestReboot() {
        // Uses the same settings as requestShutdown; only the path and the callback differ.
        HttpUtils http = new HttpUtils(5000);
        http.configRequestRetryCount(1);
        http.configSoTimeout(5000);
        http.configCurrentHttpCacheExpiry(100);
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
        http.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + REBOOT_PATH, params,
                new RebootCallback(this));
    }
}
