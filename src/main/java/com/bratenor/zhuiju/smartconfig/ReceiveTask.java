/*
 * Lets the activity's receiveMulticast run wherever a Runnable runs. An IOException ends the task
 * with a log entry instead of propagating.
 */
package com.bratenor.zhuiju.smartconfig;

import android.util.Log;

import java.io.IOException;

class ReceiveTask implements Runnable {
	final MulticastDemoActivity activity;

	ReceiveTask(MulticastDemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.receiveMulticast();
		} catch (IOException e) {
			Log.e(MulticastDemoActivity.TAG, "receive failed", e);
		}
	}
}
