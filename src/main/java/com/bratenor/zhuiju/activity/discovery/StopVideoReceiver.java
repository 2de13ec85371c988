/*
 * Broadcast receiver that stops whatever video is playing in HotFragment by calling its adapter's
 * reset on every intent it receives.
 */
package com.bratenor.zhuiju.activity.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopVideoReceiver extends BroadcastReceiver {
	final HotFragment fragment;

	StopVideoReceiver(HotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.adapter.reset();
	}
}
