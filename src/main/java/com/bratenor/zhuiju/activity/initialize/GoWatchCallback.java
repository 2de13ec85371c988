/*
 * Ignores the storage status, null included. Whatever the check returns, it closes the list
 * activity's loading dialog, starts MainActivity and finishes the list activity.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.Intent;

import com.bratenor.zhuiju.activity.MainActivity;
import com.bratenor.zhuiju.activity.global.check.StorageCheckCallback;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;

/**
 * 没有盒子时"先去看看"：检查完存储后直接进入主界面
 */
class GoWatchCallback implements StorageCheckCallback {
	private final WifiListActivity activity;

	GoWatchCallback(WifiListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStorageChecked(String status) {
		activity.loadingDialog.dismiss();
		ActivityLauncher.start(activity, new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
