/*
 * Settings-row Runnable that opens WifiConnectActivity with EXTRA_TYPE set to TYPE_SWITCH_DEVICE.
 * It uses startActivity directly, not ActivityLauncher.
 */
package com.bratenor.zhuiju.activity.mine;

import android.content.Intent;

import com.bratenor.zhuiju.activity.initialize.WifiConnectActivity;

/** 切换设备：打开连接界面 */
class SwitchEquipmentAction implements Runnable {
    final SettingActivityNew activity;

    SwitchEquipmentAction(SettingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, WifiConnectActivity.class);
        intent.putExtra(WifiConnectActivity.EXTRA_TYPE, WifiConnectActivity.TYPE_SWITCH_DEVICE);
        activity.startActivity(intent);
    }
}
