/*
 * Finishes the WifiListActivity it was built with on click; it starts no connection and changes no
 * Wi-Fi state.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.view.View;

/**
 * 当前设备：留在已连接的设备上
 */
class HeadClickListener implements View.OnClickListener {
	private final WifiListActivity activity;

	HeadClickListener(WifiListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
