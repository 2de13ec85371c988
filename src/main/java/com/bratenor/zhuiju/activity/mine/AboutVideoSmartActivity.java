/*
 * Shows the about screen for the connected box: wifi name, firmware version, serial number and MAC
 * address, plus entries for wifi settings, WeChat binding and firmware upgrade. onCreate injects
 * the views, then refreshInfo shows a spinner beside each empty field and starts the loaders.
 * Their results come back as messages to AboutHandler, which writes the text and hides the
 * spinner. For firmware info, it also updates the shared upgrade flags on MyApp. onResume
 * refreshes the device icon and wifi name each time the screen returns.
 */
package com.bratenor.zhuiju.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;
import com.bratenor.zhuiju.activity.global.DeviceEventHub;
import com.bratenor.zhuiju.activity.global.auth.DeviceSnFetcher;
import com.bratenor.zhuiju.activity.global.webview.WebViewActivity;
import com.bratenor.zhuiju.activity.mine.upgrade.AppUpgradeManager;
import com.bratenor.zhuiju.activity.mine.upgrade.FirmwareInfoLoader;
import com.bratenor.zhuiju.activity.mine.upgrade.FirmwareUpgradeActivityNew;
import com.bratenor.zhuiju.activity.mine.wifi.WifiConfigAcitityNew;
import com.bratenor.zhuiju.bean.FirmwareBean;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.ApkUtil;
import com.bratenor.zhuiju.commonutil.AppConfig;
import com.bratenor.zhuiju.commonutil.DeviceInfo;
import com.bratenor.zhuiju.commonutil.UmengUtil;
import com.bratenor.zhuiju.commonutil.WifiFunction;

/**
 * 关于神器界面
 */
public class AboutVideoSmartActivity extends BaseFragmentActivityUmeng implements View.OnClickListener
{
    private static final String TAG = AboutVideoSmartActivity.class.getSimpleName();
    @ViewInject(R.id.action_back_title_ll)
    LinearLayout backLayout;
    @ViewInject(R.id.action_center_title_tv)
    TextView titleView;
    @ViewInject(R.id.action_right_title_tv)
    TextView rightTitleView;
    @ViewInject(R.id.rl_wifi_info)
    RelativeLayout wifiInfoLayout;
    @ViewInject(R.id.wifi_name_tv)
    TextView wifiNameView;
    @ViewInject(R.id.wifi_logo_iv)
    ImageView wifiLogoView;
    @ViewInject(R.id.device_version_number_tv)
    TextView versionView;
    @ViewInject(R.id.device_sn_number_tv)
    TextView snView;
    @ViewInject(R.id.device_mac_number_tv)
    TextView macView;

    @ViewInject(R.id.rl_device_wechat_rl)
    RelativeLayout wechatLayout;
    @ViewInject(R.id.device_version_progress)
    ProgressBar versionProgress;
    @ViewInject(R.id.device_sn_progress)
    ProgressBar snProgress;
    @ViewInject(R.id.device_mac_progress)
    ProgressBar macProgress;
    @ViewInject(R.id.check_upgrade_tv)
    TextView checkUpgradeView;

    /**
     * These are the message codes AboutHandler switches on. Each field has an error code and a
     * shown code, and handling either one ends that field's spinner.
     */
    static final int MSG_SN_ERROR = 0x01;
    static final int MSG_SN_SHOWN = 0x02;
    static final int MSG_MAC_ERROR = 0x03;
    static final int MSG_MAC_SHOWN = 0x04;
    static final int MSG_SSID_SHOWN = 0x05;
    static final int MSG_FIRMWARE_INFO = 0x06;
    static final int MSG_VERSION_ERROR = 0x07;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_about_video_smart);
        // Injection must come before initTitle and refreshInfo, because both read the annotated
        // view fields.
        ViewUtils.inject(this);
        initTitle();
        refreshInfo();
        setListeners();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // 设置图片
        int curType = DeviceInfo.getDeviceType();
        // Device types of 10000 and up index deviceIcons by their offset, so type 10002 shows
        // deviceIcons[2]. Smaller values fall back to the default icon.
        wifiLogoView.setImageResource((curType >= 10000) ? MyApp.deviceIcons[curType - 10000] : R.drawable.nv_device_icon);
        updateWifiName();
    }

    private void initTitle()
    {
        rightTitleView.setVisibility(View.GONE);
        titleView.setText("关于神器");
        backLayout.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_wifi_info:
            {
                // This entry opens with a plain startActivity, while the WeChat and forced-upgrade
                // paths go through ActivityLauncher.start.
                Intent wiIntent = new Intent(this, WifiConfigAcitityNew.class);
                startActivity(wiIntent);
                break;
            }
            case R.id.rl_device_wechat_rl:
            {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("key_name", "微信绑定");
                // The title and a bundled asset page URI are passed as the extras key_name and
                // key_uri.
                intent.putExtra("key_uri", "file:///android_asset/multi_screen/weixin.html");
                ActivityLauncher.start(this, intent);
                UmengUtil.onEvent(this.getApplicationContext(), "微信绑定");
                break;
            }
            case R.id.check_upgrade_tv:
            {// 检查更新
                // When MyApp has no firmware info cached yet, it is loaded first and
                // FirmwareLoadCallback handles the result. Otherwise the upgrade screen opens
                // straight away.
                if (MyApp.getInstance().getFirmware() == null)
                {
                    FirmwareInfoLoader infoLoader = new FirmwareInfoLoader(this, new FirmwareLoadCallback(this));
                    infoLoader.load();
                }
                else
                {
                    // 开启升级界面
                    openFirmwareUpgrade();
                }

                break;
            }

            default:
                break;
        }
    }

    final void openFirmwareUpgrade()
    {
        Intent checkUpdateIntent = new Intent(this, FirmwareUpgradeActivityNew.class);
        startActivity(checkUpdateIntent);
    }

    private void refreshInfo()
    {
        // Each spinner shows only while its field is still empty, so text filled in earlier stays
        // on screen without a spinner.
        if (TextUtils.isEmpty(versionView.getText()))
        {
            versionProgress.setVisibility(View.VISIBLE);
        }
        else
        {
            versionProgress.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(snView.getText()))
        {
            snProgress.setVisibility(View.VISIBLE);
        }
        else
        {
            snProgress.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(macView.getText()))
        {
            macProgress.setVisibility(View.VISIBLE);
        }
        else
        {
            macProgress.setVisibility(View.GONE);
        }

        // The wifi name is posted at once. The MAC and firmware info wait for listeners registered
        // with DeviceEventHub, and the serial number waits for the fetcher.
        updateWifiName();
        loadDeviceMac();
        loadDeviceSn();
        loadFirmwareInfo();
    }

    private void setListeners()
    {
        wifiInfoLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        checkUpgradeView.setOnClickListener(this);
    }

    private void updateWifiName()
    {
        WifiFunction wifiFunction = WifiFunction.getInstance();
        String curSSID = wifiFunction.getSSID();
        // Only SSIDs starting with the box prefix count as a box connection. A null SSID or any
        // other network shows the not-connected text instead.
        if (curSSID == null || !curSSID.startsWith(AppConfig.SSID_PREFIX))
        {
            curSSID = "您没连接盒子";
        }
        // The name is set through the handler rather than on the view directly, so it is applied
        // in the same message order as the other fields.
        Message curSSIDMsg = handler.obtainMessage(MSG_SSID_SHOWN);
        curSSIDMsg.obj = curSSID;
        handler.sendMessage(curSSIDMsg);
    }

    private void loadDeviceMac()
    {
        // The MAC arrives later through a WifiInfoListener registered with the DeviceEventHub
        // singleton, and a new listener is registered on each call.
        DeviceEventHub.getInstance().registerWifiListener(new WifiInfoListener(this));
    }

    private void loadDeviceSn()
    {
        String sn = DeviceInfo.getDeviceSn();
        // A cached serial number other than the value 22012344321 or the empty string is shown at
        // once. The fetcher is still asked to retry, and SnLoadCallback reports its result.
        if (!"22012344321".equals(sn) && !"".equals(sn))
        {
            handler.sendEmptyMessage(MSG_SN_SHOWN);
        }
        DeviceSnFetcher loader = new DeviceSnFetcher(this, new SnLoadCallback(this));
        loader.retrySn();
    }

    private void loadFirmwareInfo()
    {
        // 获取设备版本信息
        DeviceEventHub.getInstance().registerDeviceListener(new DeviceInfoListener(this));
    }

    /**
     * Created during activity construction on the main thread, so its messages are handled on that
     * thread and may update views.
     */
    Handler handler = new AboutHandler(this);

    private static class AboutHandler extends Handler
    {
        public AboutHandler(AboutVideoSmartActivity owner)
        {this.owner = owner;}

        /**
         * The handler keeps a direct reference to the activity, so queued messages keep it
         * reachable until they are handled.
         */
        AboutVideoSmartActivity owner;

        @Override
        public void handleMessage(Message msg)
        {
            final AboutVideoSmartActivity activity = owner;
            switch (msg.what)
            {
                // sn
                case MSG_SN_ERROR:
                {
                    activity.snProgress.setVisibility(View.GONE);
                    activity.snView.setText(activity.getResources().getString(R.string.about_get_sn_error));
                    break;
                }

                case MSG_SN_SHOWN:
                {
                    activity.snProgress.setVisibility(View.GONE);
                    // The serial number is read from DeviceInfo when the message is handled rather
                    // than carried in msg.obj, and it is shown with the bd# prefix.
                    activity.snView.setText("bd#" + DeviceInfo.getDeviceSn());
                    break;
                }
                // mac
                case MSG_MAC_ERROR:
                {
                    activity.macProgress.setVisibility(View.GONE);
                    activity.macView.setText(activity.getResources().getString(R.string.about_get_mac_addr_error));
                    break;
                }
                case MSG_MAC_SHOWN:
                {
                    activity.macProgress.setVisibility(View.GONE);
                    // MAC and SSID messages carry their text as a String in msg.obj, and the cast
                    // relies on that.
                    String macStr = (String) msg.obj;
                    activity.macView.setText(macStr);
                    break;
                }
                // 显示wifi名称
                case MSG_SSID_SHOWN:
                {
                    String SSID = (String) msg.obj;
                    activity.wifiNameView.setText(SSID);
                    break;
                }
                // 固件信息
                case MSG_FIRMWARE_INFO:
                {
                    FirmwareBean data = (FirmwareBean) msg.obj;
                    // The bean is stored on MyApp first, and the device and server versions below
                    // are then read back from that stored bean.
                    MyApp.getInstance().setFirmware(data);
                    // 比较app、设备与服务端版本
                    String appVersion = ApkUtil.getAppVersionName(activity);
                    String deviceVersion = MyApp.getInstance().getFirmware().getCur_version_name();
                    String serviceVersion = MyApp.getInstance().getFirmware().getService_version_name();
                    // appToDevice compares the app with the device version, and deviceToServer
                    // compares the device with the server version. Only a negative deviceToServer
                    // marks an upgrade. A result of 2 from the app comparison also makes it forced
                    // and opens the upgrade screen without a tap.
                    int appToDevice = AppUpgradeManager.compareVersions(appVersion, deviceVersion);
                    int deviceToServer = AppUpgradeManager.compareVersions(deviceVersion, serviceVersion);
                    // Both flags are cleared first, so a report without a newer server version
                    // also withdraws an upgrade flag left from an earlier report.
                    MyApp.upgradeAvailable = false;
                    MyApp.upgradeForced = false;
                    if (deviceToServer < 0)
                    {
                        MyApp.upgradeAvailable = true;
                        activity.checkUpgradeView.setTextColor(activity.getResources().getColor(R.color.discovery_lightred));
                        activity.checkUpgradeView.setText("发现新版本V" + data.getService_version_name());
                        if (appToDevice == 2) // 比较结果为2时强制升级
                        {
                            MyApp.upgradeForced = true;
                            Intent checkUpdateIntent = new Intent(activity, FirmwareUpgradeActivityNew.class);
                            ActivityLauncher.start(activity, checkUpdateIntent);
                        }
                    }
                    else
                    {
                        activity.checkUpgradeView.setTextColor(activity.getResources()
                                        .getColor(R.color.blue_text_color));
                        activity.checkUpgradeView.setText("当前已是最新版本");
                    }
                    activity.versionProgress.setVisibility(View.GONE);
                    // The version field is filled whichever branch ran, using the device's current
                    // version name with a V prefix.
                    activity.versionView.setText("V" + data.getCur_version_name());
                    break;
                }
                case MSG_VERSION_ERROR:
                {
                    activity.versionProgress.setVisibility(View.GONE);
                    activity.versionView.setText(activity.getResources().getString(R.string.about_get_version_error));
                    break;
                }

                default:
                    break;
            }
        }
    }
}
