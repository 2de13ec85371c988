/*
 * Runs the firmware handling inherited from DeviceInfoListener first. Only after that returns does
 * it tell the activity to open the firmware upgrade screen, so the upgrade screen sees the already
 * processed firmware data.
 */
package com.bratenor.zhuiju.activity.mine;

import com.bratenor.zhuiju.bean.FirmwareBean;

/**
 * 点击检查更新时获取固件信息，获取到后打开升级界面
 */
class FirmwareLoadCallback extends DeviceInfoListener {

    FirmwareLoadCallback(AboutVideoSmartActivity activity) {
        super(activity);
    }

    @Override
    public void onFirmwareLoaded(FirmwareBean firmware) {
        super.onFirmwareLoaded(firmware);
        activity.openFirmwareUpgrade();
    }
}
