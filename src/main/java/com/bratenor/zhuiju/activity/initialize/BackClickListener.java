/*
 * Click listener that forwards the back tap to WifiListActivity.exitPage and does nothing else.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.view.View;

/**
 * 返回：离开设备连接页
 */
class BackClickListener implements View.OnClickListener {
	private final WifiListActivity activity;

	BackClickListener(WifiListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitPage();
	}
}
