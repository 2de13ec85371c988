/*
 * Turns FirmwareInfoLoader results into messages on AboutVideoSmartActivity's handler:
 * MSG_FIRMWARE_INFO with the FirmwareBean as obj on success, MSG_VERSION_ERROR on failure.
 */
package com.bratenor.zhuiju.activity.mine;

import com.bratenor.zhuiju.activity.mine.upgrade.FirmwareInfoLoader;
import com.bratenor.zhuiju.bean.FirmwareBean;

class DeviceInfoListener implements FirmwareInfoLoader.Callback {
    final AboutVideoSmartActivity activity;

    DeviceInfoListener(AboutVideoSmartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirmwareLoaded(FirmwareBean firmware) {
        activity.handler.obtainMessage(AboutVideoSmartActivity.MSG_FIRMWARE_INFO, firmware).sendToTarget();
    }

    @Override
    public void onFirmwareFailed() {
        activity.handler.sendEmptyMessage(AboutVideoSmartActivity.MSG_VERSION_ERROR);
    }
}
