/*
 * Reads "mac" from the box's sysinfo and sends it to the activity's handler as MSG_MAC_SHOWN with
 * the string as obj. A missing or empty mac, or a failed request, becomes MSG_MAC_ERROR.
 */
package com.bratenor.zhuiju.activity.mine;

import com.bratenor.zhuiju.activity.global.SysInfoRequester;

import org.json.JSONObject;

/**
 * 盒子设备信息中的mac地址
 */
class WifiInfoListener implements SysInfoRequester.Callback {
    final AboutVideoSmartActivity activity;

    WifiInfoListener(AboutVideoSmartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSysInfo(JSONObject data) {
        String mac = data.optString("mac");
        // optString gives "" both for a missing key and for an empty value, so both cases go to
        // the error path.
        if ("".equals(mac)) {
            onSysInfoFailed();
            return;
        }
        activity.handler.obtainMessage(AboutVideoSmartActivity.MSG_MAC_SHOWN, mac).sendToTarget();
    }

    @Override
    public void onSysInfoFailed() {
        activity.handler.sendEmptyMessage(AboutVideoSmartActivity.MSG_MAC_ERROR);
    }
}
