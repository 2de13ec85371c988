/*
 * Checks the latest scan for the ReconnectTask's SSID. If the SSID is present, it adds a network
 * built from the task's ssid and pwd, using type 1 for an empty password and 3 otherwise, and logs
 * whether that succeeded. If the scan list is null, empty or lacks the SSID, it asks the fragment
 * to scan again after 5000 ms.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.net.wifi.ScanResult;
import android.util.Log;

class WifiRescanRunnable implements Runnable {
	final GuideThirdIndexFragment.ReconnectTask target;

	WifiRescanRunnable(GuideThirdIndexFragment.ReconnectTask target) {
		this.target = target;
	}

	@Override
	public void run() {
		Log.d(GuideThirdIndexFragment.TAG, "重新扫描wifi完成");
		if (target.fragment.wifiHelper.getScanWifiList() != null
				&& target.fragment.wifiHelper.getScanWifiList().size() > 0) {
			for (ScanResult result : target.fragment.wifiHelper
					.getScanWifiList()) {
				Log.d(GuideThirdIndexFragment.TAG, "scanWifi:" + result.SSID
						+ "vs curSSid" + target.ssid);
				if (result.SSID != null
						&& result.SSID.equals(target.ssid)) {
					// found is kept on the shared task rather than in a local variable, and
					// nothing here sets it back to false.
					target.found = true;
					Log.d(GuideThirdIndexFragment.TAG, result.SSID
							+ " rescan succ miss:"
							+ System.currentTimeMillis());
					break;
				}
			}
			if (target.found) {
				boolean succ = false;
				if ("".equals(target.pwd)) {
					succ = target.fragment.wifiHelper
							.addNetWork(target.fragment.wifiHelper
									.CreateWifiInfo(target.ssid, target.pwd,
											1));

				} else {
					succ = target.fragment.wifiHelper
							.addNetWork(target.fragment.wifiHelper
									.CreateWifiInfo(target.ssid, target.pwd,
											3));
				}
				Log.d(GuideThirdIndexFragment.TAG, succ + "reconnete miss:"
						+ System.currentTimeMillis());
			} else {
				target.fragment.scheduleScan(5000);
			}
		} else {
			target.fragment.scheduleScan(5000);
		}
	}
}
