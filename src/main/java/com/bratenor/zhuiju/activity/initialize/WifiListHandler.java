/*
 * Drives WifiListActivity from messages: scan results refresh the list, a tap connects, a
 * confirmed connection opens the next screen, and a timeout stops listening.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bratenor.zhuiju.bean.WifiBean;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.ToastUtil;

/**
 * 0 扫描结果到达，100 点击了某个盒子，1/3 已连上所选wifi，400 连接超时
 */
class WifiListHandler extends Handler {
	final WifiListActivity activity;

	WifiListHandler(WifiListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// STATE_IDLE is the code that marks arriving scan results here.
		case WifiListActivity.STATE_IDLE:
			activity.stopProgressAndScan();
			activity.refreshWifiList();
			break;
		case WifiListActivity.MSG_SCAN_RESULT:
			// The tapped bean becomes currentWifi before connecting, because later steps read it
			// from there.
			activity.currentWifi = (WifiBean) msg.obj;
			activity.connectWifi();
			break;
		// Both 1 and 3 mean the chosen network is joined; the next screen is picked from
		// currentWifi.
		case 1:
		case 3:
			activity.dismissProgress();
			openNextScreen(activity.currentWifi);
			break;
		case WifiListActivity.MSG_CONNECT_TIMEOUT:
			activity.dismissProgress();
			activity.unregisterReceivers();
			ToastUtil.show("连接超时，请确认密码后重试");
			break;
		}
	}

	/**
	 * 开放的盒子wifi是还没设置过的盒子，先做初始化设置；其余的去申请访问授权
	 */
	private void openNextScreen(WifiBean wifi) {
		Intent intent;
		// An encryption of NONE in any case, for example none, marks an open network.
		if ("NONE".equalsIgnoreCase(wifi.getEncryption())) {
			intent = new Intent(activity, DeviceInitActivity.class);
		} else {
			intent = new Intent(activity, GuestApproveActivity.class);
			intent.putExtra("ssid", wifi.getSsid());
			intent.putExtra("pwd", wifi.getPwd());
			// Case-sensitive: Guest_Home is a guest network, guest_Home is not.
			intent.putExtra("is_guest", wifi.getSsid().startsWith("Guest_"));
			intent.putExtra("get_way_ip", activity.gatewayIp);
		}
		ActivityLauncher.start(activity, intent);
	}
}
