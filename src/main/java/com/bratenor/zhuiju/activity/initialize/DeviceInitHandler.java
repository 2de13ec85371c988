/*
 * Drives the device-setup screen from messages. Message 0 hides the waiting layout and acts on the
 * state in arg1. STATE_CONNECTED opens WifiSettingActivity with the new ssid and password and
 * closes this activity. STATE_FAILED shows a toast and sets needSetup again. Message 2 closes the
 * activity.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.ToastUtil;

/**
 * 0 设置状态（arg1），2 返回键
 */
class DeviceInitHandler extends Handler {
	private final DeviceInitActivity activity;

	DeviceInitHandler(DeviceInitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.waitingLayout.setVisibility(View.GONE);
			if (msg.arg1 == DeviceInitActivity.STATE_CONNECTED) {
				// 新的名称和密码要等盒子重载wifi后才生效
				Intent intent = new Intent(activity, WifiSettingActivity.class);
				intent.putExtra("ssid", activity.ssid);
				intent.putExtra("pwd", activity.password);
				ActivityLauncher.start(activity, intent);
				activity.finish();
			} else if (msg.arg1 == DeviceInitActivity.STATE_FAILED) {
				ToastUtil.show("盒子设置失败，请重试");
				// needSetup goes back to true so the new settings can be submitted again.
				activity.needSetup = true;
			}
			break;
		case 2:
			activity.finish();
			break;
		}
	}
}
