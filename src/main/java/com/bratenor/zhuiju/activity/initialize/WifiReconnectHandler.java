/*
 * Runs GuideThirdIndexFragment's Wi-Fi reconnection steps by message code. Code 103 registers
 * wifiReceiver if broadcastRegistered is false, then starts a scan. Code 101 points MyApp.baseUrl
 * at the device address and unregisters the receiver if it is registered. It then posts 8000 after
 * 3000 ms, which cancels a showing loading dialog and resets resetTask. The broadcastRegistered
 * flag keeps the receiver from being registered or unregistered twice.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bratenor.zhuiju.MyApp;

class WifiReconnectHandler extends Handler {
	final GuideThirdIndexFragment fragment;

	WifiReconnectHandler(GuideThirdIndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			MyApp.baseUrl = fragment.wifiHelper
					.getDeviceAddressWithProtocol();
			Log.d(GuideThirdIndexFragment.TAG,
					"url:"
							+ fragment.wifiHelper
									.getDeviceAddressWithProtocol());
			Log.d(GuideThirdIndexFragment.TAG, "wifi重连上了"
					+ System.currentTimeMillis() + "isBroadcastRegiest=="
					+ fragment.broadcastRegistered);

			if (fragment.broadcastRegistered) {
				MyApp.getAppContext().unregisterReceiver(
						fragment.wifiReceiver);
				fragment.broadcastRegistered = false;
			}

			fragment.reconnectHandler
					.sendEmptyMessageDelayed(
							8000, 3000);
			break;
		case 8000:
			if (fragment.loadingDialog.isShowing()) {
				fragment.loadingDialog.cancel();
			}
			fragment.resetTask.reset();
			break;
		case 103:
			Log.i("RelayConfigActivity",
					"WIFI_CONNTINUE_SCAN isBroadcastRegiest=="
							+ fragment.broadcastRegistered);
			if (!fragment.broadcastRegistered) {
				fragment
						.getActivity()
						.getApplicationContext()
						.registerReceiver(
								fragment.wifiReceiver,
								fragment.intentFilter);
				fragment.broadcastRegistered = true;
			}

			fragment.wifiHelper.startScan();
			break;

		}
	}
}
