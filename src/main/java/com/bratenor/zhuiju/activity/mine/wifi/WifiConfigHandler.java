/*
 * Receives the LAN reload result for WifiConfigAcitityNew on the handler's thread and either
 * starts reconnecting or shows the failure.
 */
package com.bratenor.zhuiju.activity.mine.wifi;

import android.os.Handler;
import android.os.Message;

import com.bratenor.zhuiju.activity.initialize.WifiReloadHelper;

/** 局域网重载的结果：成功后等待盒子并重新连接 */
class WifiConfigHandler extends Handler {
    final WifiConfigAcitityNew activity;

    WifiConfigHandler(WifiConfigAcitityNew activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes other than the two reload results are ignored.
        switch (msg.what) {
            case WifiReloadHelper.SUCCESS_MSG:
                // The loading dialog closes before ConnectHelper shows its own progress text.
                activity.loadingDialog.dismiss();
                activity.connectHelper.show("系统设置中,请稍等...");
                break;
            case WifiReloadHelper.FAILURE_MSG:
                // The failure text is shown through the same loading dialog, and the screen stays
                // open.
                activity.loadingDialog.showTimed(false, "重启失败...");
                break;
        }
    }
}
