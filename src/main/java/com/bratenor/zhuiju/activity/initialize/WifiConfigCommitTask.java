/*
 * Commits both maps through the activity's deviceConfig on the thread that runs it, then passes
 * STATE_CONNECTED or STATE_FAILED to runTask, depending on the commit result.
 */
package com.bratenor.zhuiju.activity.initialize;

import java.util.Map;

/**
 * 提交主网络和访客网络的配置
 */
class WifiConfigCommitTask implements Runnable {
	private final DeviceInitActivity activity;
	private final Map<String, String> wirelessMap;
	private final Map<String, String> guestMap;

	WifiConfigCommitTask(DeviceInitActivity activity, Map<String, String> wirelessMap,
			Map<String, String> guestMap) {
		this.activity = activity;
		this.wirelessMap = wirelessMap;
		this.guestMap = guestMap;
	}

	@Override
	public void run() {
		boolean committed = activity.deviceConfig.commit(wirelessMap, guestMap);
		activity.runTask(committed ? DeviceInitActivity.STATE_CONNECTED
				: DeviceInitActivity.STATE_FAILED);
	}
}
