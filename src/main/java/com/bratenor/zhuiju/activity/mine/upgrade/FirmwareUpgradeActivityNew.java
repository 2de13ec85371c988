/*
 * Shows the box's current and latest firmware from the copy cached on MyApp and lets the user ask
 * the box to upgrade. The upgrade button is visible only when the cached current version is older.
 * Tapping it sends a GET that FirmwareUpgradeCallback answers, and on success it calls
 * onUpgradeStarted. While MyApp.upgradeForced is set, leaving through the back key or the title
 * bar is refused. The loading dialog is shared with the callback, which closes it on failure.
 */
package com.bratenor.zhuiju.activity.mine.upgrade;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;
import com.bratenor.zhuiju.bean.FirmwareBean;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

/**
 * 盒子固件升级界面：显示当前版本与最新版本，需要时让盒子升级。强制升级时不能返回。
 */
public class FirmwareUpgradeActivityNew extends BaseFragmentActivityUmeng implements View.OnClickListener {

    /**
     * Appended to MyApp.baseUrl when the upgrade is requested.
     */
    static final String UPGRADE_PATH = "/index.php/config/sys/sys_upgrade";

    TextView curVersionView;
    TextView newVersionView;
    Button upgradeButton;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_upgrade);
        ((TextView) findViewById(R.id.action_title_tv)).setText("固件升级");
        findViewById(R.id.action_back_title_ll).setOnClickListener(this);
        curVersionView = (TextView) findViewById(R.id.firmware_cur_version_tv);
        newVersionView = (TextView) findViewById(R.id.firmware_new_version_tv);
        upgradeButton = (Button) findViewById(R.id.firmware_upgrade_btn);
        upgradeButton.setOnClickListener(this);
        // Created before showFirmware, but first used when the upgrade button is tapped.
        loadingDialog = new LoadingDialog(this, false);
        showFirmware();
    }

    private void showFirmware() {
        // Reads the cached value, not the network; UpgradeDialogHelper stores it and
        // onUpgradeStarted clears it.
        FirmwareBean firmware = MyApp.getInstance().getFirmware();
        // Without cached versions the upgrade button is hidden, so no upgrade can be requested,
        // and newVersionView keeps its layout text.
        if (firmware == null) {
            curVersionView.setText("获取版本信息失败");
            upgradeButton.setVisibility(View.GONE);
            return;
        }
        curVersionView.setText("当前版本：V" + firmware.getCur_version_name());
        // Only a strictly older version shows the button; equal versions such as "1.2" against
        // "1.2.0", or a newer one, hide it.
        if (AppUpgradeManager.compareVersions(firmware.getCur_version_name(), firmware.getService_version_name()) < 0) {
            newVersionView.setText("最新版本：V" + firmware.getService_version_name());
            upgradeButton.setVisibility(View.VISIBLE);
        } else {
            newVersionView.setText("当前已是最新版本");
            upgradeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back_title_ll:
                // Goes through onBackPressed so that the title bar's back area gets the same
                // forced-upgrade check.
                onBackPressed();
                break;
            case R.id.firmware_upgrade_btn:
                requestUpgrade();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // upgradeForced is static on MyApp; onUpgradeStarted clears it.
        if (MyApp.upgradeForced) {
            ToastUtil.show("盒子固件需要升级后才能使用");
            return;
        }
        super.onBackPressed();
    }

    private void requestUpgrade() {
        loadingDialog.show("正在升级,请稍等...");
        // Five-second timeout, against thirty seconds for the SD-card format.
        HttpUtils http = new HttpUtils(5000);
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(this, params);
        http.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + UPGRADE_PATH, params, new FirmwareUpgradeCallback(this));
    }

    /**
     * 升级已开始：缓存的版本信息作废，升级标记清除
     */
    final void onUpgradeStarted() {
        loadingDialog.dismiss();
        // With the cache cleared, reopening this screen shows the fetch-failed text until versions
        // are loaded again.
        MyApp.getInstance().setFirmware(null);
        MyApp.upgradeAvailable = false;
        // Once this flag is cleared, onBackPressed stops refusing to leave.
        MyApp.upgradeForced = false;
        ToastUtil.showLong("盒子正在升级，完成后会自动重启");
        // finish is called directly, so the screen closes without passing through onBackPressed.
        finish();
    }
}
