/*
 * Click handler that starts a new scan in WifiListActivity each time it fires.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.view.View;

/**
 * 右上角刷新：重新扫描
 */
class RescanClickListener implements View.OnClickListener {
	private final WifiListActivity activity;

	RescanClickListener(WifiListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startScan();
	}
}
