/*
 * Sends its fixed state to DeviceInitActivity's handler, so whichever thread runs it hands the
 * state to the handler's thread.
 */
package com.bratenor.zhuiju.activity.initialize;

/**
 * 把设置的状态交给 DeviceInitHandler（what 0，arg1 为状态）
 */
class StateTask implements Runnable {
	private final DeviceInitActivity activity;
	private final int state;

	StateTask(DeviceInitActivity activity, int state) {
		this.activity = activity;
		this.state = state;
	}

	@Override
	public void run() {
		activity.handler.obtainMessage(0, state, 0).sendToTarget();
	}
}
