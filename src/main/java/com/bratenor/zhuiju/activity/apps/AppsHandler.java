/*
 * Runs the fragment's work on the thread that created it. MSG_LOAD_LIST starts both list requests,
 * and MSG_UPDATE waits for both results before refreshing the two adapters. MSG_INSTALL refreshes
 * the adapters and then installs or reports a failure.
 */
package com.bratenor.zhuiju.activity.apps;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bratenor.zhuiju.bean.AppInfoEntity;
import com.bratenor.zhuiju.commonutil.ToastUtil;

class AppsHandler extends Handler {
	final AppsFragment fragment;

	AppsHandler(AppsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case AppsFragment.MSG_LOAD_LIST:
			fragment.loadingBar.setVisibility(View.VISIBLE);
			// Without the local server, relative paths are passed to the loader; with it, absolute
			// URLs to a fixed host.
			if (!fragment.useLocalServer) {
				// The second argument is 1 for the app list and 0 for the game list, the same
				// values MSG_UPDATE reads from arg1.
				fragment.loader
						.fetchData(
								"/index.php/app/appcache/get_list/0?type=app",
								1);
				fragment.loader
						.fetchData(
								"/index.php/app/appcache/get_list/0?type=game",
								0);
			} else {
				fragment.loader
						.fetchData(
								"http://192.168.33.1/index.php/app/appcache/get_list/0?type=app",
								1);
				fragment.loader
						.fetchData(
								"http://192.168.33.1/index.php/app/appcache/get_list/0?type=game",
								0);
			}
			break;
		case AppsFragment.MSG_HIDE_PROGRESS:
			fragment.loadingBar.setVisibility(View.GONE);
			break;
		case AppsFragment.MSG_UPDATE:
			Log.d(AppsFragment.TAG, "MSG_UPDATE");
			// arg1 tells which list finished; refresh once both have arrived
			if (msg.arg1 == 1) {
				fragment.updateLoaded = true;
			} else if (msg.arg1 == 0) {
				fragment.hotLoaded = true;
			}
			// For example, arg1=1 first marks only updateLoaded and refreshes nothing; a following
			// arg1=0 makes both true, so the lists refresh once.
			if (fragment.updateLoaded & fragment.hotLoaded) {
				fragment.loadingBar.setVisibility(View.GONE);
				fragment.updateAdapter.refresh();
				fragment.hotAdapter.refresh();
				fragment.updateLoaded = false;
				fragment.hotLoaded = false;
			}
			break;
		case AppsFragment.MSG_INSTALL:
			fragment.updateAdapter.refresh();
			fragment.hotAdapter.refresh();
			// An arg1 of 0 means success and installs the APK taken from msg.obj; any other value
			// only shows a toast.
			if (msg.arg1 == 0) {
				fragment.installApk((AppInfoEntity) msg.obj,
						fragment.context);
			} else {
				ToastUtil.show("安装失败请重试");
			}
			break;
		}
	}
}
