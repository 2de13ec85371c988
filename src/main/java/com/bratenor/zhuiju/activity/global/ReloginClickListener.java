/*
 * Click listener that marks the app as logged in through MyApp and then finishes the
 * HostLoginActivity, with no request of its own.
 */
package com.bratenor.zhuiju.activity.global;

import android.view.View;

import com.bratenor.zhuiju.MyApp;

/**
 * 重新登录：保持登录状态，关闭提示
 */
class ReloginClickListener implements View.OnClickListener {
	final HostLoginActivity activity;

	ReloginClickListener(HostLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyApp.getInstance().setLoggedIn(true);
		activity.finish();
	}
}
