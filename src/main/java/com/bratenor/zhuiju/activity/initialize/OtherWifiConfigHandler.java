/*
 * Handler that drives OtherWifiConfigActivity's relay setup as a message state machine. A failed
 * push shows a timed failure notice. A successful push opens a reboot dialog whose RebootCallback
 * later calls checkConnectionStatus. MSG_STATUS_LOADED carries the WifiBean built by
 * PullRelayConfigCallback, and this handler compares it with the SSID typed into the activity. A
 * match with relay state 1 leads to finishWithResult one second later; anything else ends in
 * MSG_CONNECT_FAILED.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bratenor.zhuiju.activity.global.connection.ConnectHelper;
import com.bratenor.zhuiju.bean.WifiBean;
import com.bratenor.zhuiju.commonutil.ToastUtil;

/**
 * Activity Handler
 */
class OtherWifiConfigHandler extends Handler {
    /**
     * Package-visible so RebootCallback can reach the activity through this handler.
     */
    final OtherWifiConfigActivity activity;

    OtherWifiConfigHandler(OtherWifiConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case OtherWifiConfigActivity.MSG_PUSH_SUCCESS://配置中继成功，盒子重启
                activity.loadingDialog.dismiss();
                ConnectHelper dialog = new ConnectHelper(activity,
                    new RebootCallback(this));
                dialog.show("盒子重启中,请稍等...");
                break;
            case OtherWifiConfigActivity.MSG_PUSH_FAILED://配置失败
                activity.loadingDialog.showTimed(false, "配置失败,请重试");
                Log.d(OtherWifiConfigActivity.TAG, "配置中继失败");
                break;
            case OtherWifiConfigActivity.MSG_STATUS_LOADED:// 加载中继配置信息成功
                activity.loadingDialog.dismiss();
                WifiBean config = (WifiBean) msg.obj;
                String targetSsid = activity.wifiNameEdit.getText().toString().trim();
                // A null config short-circuits before getSsid. The bean's SSID is compared with
                // the trimmed field text, so spaces typed around the name do not cause a mismatch.
                if (config == null || !config.getSsid().equals(targetSsid)
                    || config.getRelay_state() != 1) {
                    activity.statusHandler.sendEmptyMessage(OtherWifiConfigActivity.MSG_CONNECT_FAILED);
                } else {
                    // Example: a bean whose ssid equals the typed name and whose relay state is 1
                    // finishes the activity 1000 ms later.
                    activity.statusHandler.sendEmptyMessageDelayed(OtherWifiConfigActivity.MSG_CONNECTED, 1000);
                }
                break;
            case OtherWifiConfigActivity.MSG_CONNECT_FAILED:// 连接失败
                ToastUtil.show("连接失败，请确认输入无误后重新试试");
                activity.loadingDialog.dismiss();
                break;
            case OtherWifiConfigActivity.MSG_CONNECTED:
                activity.finishWithResult();
                break;
            case OtherWifiConfigActivity.MSG_CHECK_STATUS:
                activity.fetchStaStatus();
                break;
        }
    }
}
