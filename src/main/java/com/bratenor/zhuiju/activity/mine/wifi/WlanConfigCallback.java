/*
 * Fills the Wi-Fi screen's name and password fields from the box's current configuration.
 */
package com.bratenor.zhuiju.activity.mine.wifi;

import com.bratenor.zhuiju.activity.global.SysInfoRequester;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import org.json.JSONObject;

/** 盒子当前的Wi-Fi名称和密码 */
class WlanConfigCallback implements SysInfoRequester.Callback {
    final WifiConfigAcitityNew activity;

    WlanConfigCallback(WifiConfigAcitityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSysInfo(JSONObject data) {
        // optJSONObject returns null when the reply has no wireless object, and the lines below
        // assume that it is present.
        data = data.optJSONObject("wireless");
        // A missing ssid or key fills the field with an empty string.
        activity.nameEdit.setText(data.optString("ssid"));
        activity.pwdEdit.setText(data.optString("key"));
    }

    @Override
    public void onSysInfoFailed() {
        // On failure the fields keep their layout contents.
        ToastUtil.show("获取Wi-Fi设置失败");
    }
}
