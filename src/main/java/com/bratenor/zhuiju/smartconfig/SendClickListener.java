/*
 * On each click, reads ssidTv, splits it into addresses and starts a new thread that passes them
 * to sendMulticast. Every click starts a separate thread.
 */
package com.bratenor.zhuiju.smartconfig;

import android.util.Log;
import android.view.View;

import java.io.IOException;

/**
 * 向输入的地址（以逗号或空格分隔）发送，在后台线程里进行
 */
class SendClickListener implements View.OnClickListener {
	final MulticastDemoActivity activity;

	SendClickListener(MulticastDemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String[] ips = activity.ssidTv.getText().toString().trim().split("[,\\s]+");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					activity.sendMulticast(ips);
				} catch (IOException e) {
					Log.e(MulticastDemoActivity.TAG, "send failed", e);
				}
			}
		}).start();
	}
}
