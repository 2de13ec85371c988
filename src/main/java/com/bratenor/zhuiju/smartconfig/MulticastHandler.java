/*
 * Runs on the looper of the thread that created it. It appends the obj of each MSG_IP message as a
 * line to the activity's sendIpsTv and ignores other codes.
 */
package com.bratenor.zhuiju.smartconfig;

import android.os.Handler;
import android.os.Message;

/**
 * 显示已发送的地址
 */
class MulticastHandler extends Handler {
	final MulticastDemoActivity activity;

	MulticastHandler(MulticastDemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MulticastDemoActivity.MSG_IP) {
			activity.sendIpsTv.append(msg.obj + "\n");
		}
	}
}
