/*
 * Click listener that asks the HostLoginActivity to quit the app through its quitApp method.
 */
package com.bratenor.zhuiju.activity.global;

import android.view.View;

class QuitClickListener implements View.OnClickListener {
	final HostLoginActivity activity;

	QuitClickListener(HostLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.quitApp();
	}
}
