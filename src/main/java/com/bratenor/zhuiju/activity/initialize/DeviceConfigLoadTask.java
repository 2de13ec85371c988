/*
 * Loads the box configuration through the activity's deviceConfig. A non-null result only sets
 * needSetup; a null result runs the activity's STATE_FAILED task instead.
 */
package com.bratenor.zhuiju.activity.initialize;

import org.json.JSONObject;

/**
 * 读取盒子的wifi配置，读到后才允许提交新的设置
 */
class DeviceConfigLoadTask implements Runnable {
	private final DeviceInitActivity activity;

	DeviceConfigLoadTask(DeviceInitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject config = activity.deviceConfig.load();
		if (config != null) {
			activity.needSetup = true;
		} else {
			activity.runTask(DeviceInitActivity.STATE_FAILED);
		}
	}
}
