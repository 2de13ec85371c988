/*
 * Sysinfo callback for MineFragmentNew. On success it passes the model string to openStorage. On
 * failure it toasts the device request error and opens nothing.
 */
package com.bratenor.zhuiju.activity.mine;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.global.SysInfoRequester;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import org.json.JSONObject;

/**
 * 按盒子型号打开对应的存储界面
 */
class SysInfoCallback implements SysInfoRequester.Callback {
    final MineFragmentNew fragment;

    SysInfoCallback(MineFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSysInfo(JSONObject data) {
        // optString returns "" when "model" is absent, so openStorage then gets an empty string.
        fragment.openStorage(data.optString("model"));
    }

    @Override
    public void onSysInfoFailed() {
        ToastUtil.show(R.string.device_request_error);
    }
}
